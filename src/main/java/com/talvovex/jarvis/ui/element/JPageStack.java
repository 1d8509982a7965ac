package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.talvovex.jarvis.ui.action.CustomActions;

import java.util.ArrayList;

/**
 * Like a {@link Stack}, a {@link JPageStack} is like a layout with pages. On each layer at a
 * time, only one is actived. To navigate between each layer, by functions like
 * <code>nextPage()</code>, <code>prevPage()</code> or <code>switchToPage()</code>.
 * 
 */
public class JPageStack extends Stack {

    /**
     * pageChanging fires when a switch starts and pageChanged once the new page has fully faded
     * in; the first page added gets both at once.
     */
    public static interface JPageStackListener {

        public void pageChanged(Page current);

        public void pageChanging(Page previous, Page next);

    }

    private static final float DEFAULT_DURATION = 0.2f;

    /** it holds whole pages on this stack. */
    private ArrayList<Page> pages = new ArrayList<JPageStack.Page>();
    /** currently visible page instance. */
    protected Page currentPage = null;
    /** change page duration in seconds. */
    private float changeDuration = DEFAULT_DURATION;
    /** event listener for this stack. */
    private JPageStackListener listener = null;

    /**
     * Do page changing work with animated.
     * 
     * @param destPage
     */
    private void changePage (final Page destPage) {
        // Needs a current page, so at least one page must have been added. pageChanging fires even
        // when destPage is already current, but pageChanged then never does.
        if (listener != null) {
            listener.pageChanging(currentPage, destPage);
        }
        final Page previousPage = currentPage;
        if (previousPage != destPage) {
            Actor previousActor = previousPage.actor;
            final Actor destActor = destPage.actor;

            // Dropping running fades keeps an earlier switch's pending visible(false) from hiding
            // a page that is being shown again.
            previousActor.clearActions();
            destActor.clearActions();

            // The incoming page draws over the outgoing one while both are partly visible.
            destActor.toFront();

            float duration = this.changeDuration;

            // Alphas are reset so each fade starts from a known value, even if the last fade was
            // cut off.
            previousActor.getColor().a = 1f;
            previousActor.addAction(Actions.sequence(
                    CustomActions.alphaTo(0f, duration, Interpolation.pow2In),
                    Actions.visible(false)));

            destActor.getColor().a = 0f;
            destActor.setVisible(true);
            destActor.addAction(Actions.sequence(
                    CustomActions.alphaTo(1f, duration, Interpolation.pow2Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run () {
                            if (listener != null) {
                                listener.pageChanged(destPage);
                            }
                        }
                    })));

            // Set at once, not when the fade ends, so calls made during the animation work from
            // the new page.
            this.currentPage = destPage;
        }
    }

    /**
     * Actors added this way are not in the page list; addPage keeps the pages and children in
     * step.
     */
    @Override
    @Deprecated
    public void add (Actor actor) {
        super.add(actor);
    }

    @Override
    @Deprecated
    public void addActor (Actor actor) {
        super.addActor(actor);
    }

    @Override
    @Deprecated
    public void addActorAfter (Actor actorOfTarget, Actor actor) {
        super.addActorAfter(actorOfTarget, actor);
    }

    @Override
    @Deprecated
    public void addActorAt (int index, Actor actor) {
        super.addActorAt(index, actor);
    }

    @Override
    @Deprecated
    public void addActorBefore (Actor actorOfTarget, Actor actor) {
        super.addActorBefore(actorOfTarget, actor);
    }

    /**
     * Add the given page to the stack.
     * <p>
     * If current page is unset, the given page will be set as default page.
     * 
     * @param name
     *            name identifier for this page. can be <code>null</code>.
     * @param pageActor
     *            actor object to stack.
     * @return new page object.
     */
    public Page addPage (String name, Actor pageActor) {
        Page page = new Page(name, pageActor);
        pages.add(page);
        super.addActor(pageActor);

        // The first page becomes current and visible, with a null previous page given to
        // pageChanging; later pages start hidden.
        if (currentPage == null) {
            this.currentPage = page;

            if (listener != null) {
                listener.pageChanging(null, currentPage);
                listener.pageChanged(currentPage);
            }

            pageActor.setVisible(true);
        } else {
            pageActor.setVisible(false);
        }

        return page;
    }

    /**
     * @return the currentPage
     */
    public Page getCurrentPage () {
        return currentPage;
    }

    /**
     * @return the name of current page.
     */
    public String getCurrentPageName () {
        return currentPage.name;
    }

    /**
     * @return the name of next page.
     */
    public String getNextPageName () {
        // Wraps around: with 3 pages and the last one current, (2 + 1) % 3 = 0 gives the first.
        // With no pages the modulo by zero throws ArithmeticException.
        int nextPageIndex = (this.pages.indexOf(currentPage) + 1) % pages.size();
        return this.pages.get(nextPageIndex).name;
    }

    /**
     * @return related page instance by its name.
     */
    public Page getPageByName (String name) {
        for (int i = 0, c = pages.size(); i < c; i++) {
            Page p = pages.get(i);
            // Pages with a null name never match; with duplicate names the first one added wins.
            if (p.name != null && p.name.equals(name)) return p;
        }
        return null;
    }

    /**
     * Get pages stack in array.
     */
    public ArrayList<Page> getPages () {
        // The live list, so changing it changes the pages but not the stack's children.
        return pages;
    }

    /**
     * @return number of pages.
     */
    public int getTotalPages () {
        return pages.size();
    }

    /**
     * @return <code>true</code> if current page is first page.
     */
    public boolean isFirstPage () {
        return pages.indexOf(currentPage) == 0;
    }

    /**
     * @return <code>true</code> if current page is final page.
     */
    public boolean isLastPage () {
        return pages.indexOf(currentPage) == (pages.size() - 1);
    }

    /**
     * Switch to next page.
     */
    public void nextPage () {
        int currPageIndex = pages.indexOf(currentPage);
        int nextPageIndex = (currPageIndex + 1) % pages.size();

        if (nextPageIndex != currPageIndex) {
            Page next = pages.get(nextPageIndex);
            changePage(next);
        }
    }

    /**
     * Switch to prev page.
     */
    public void prevPage () {
        int currPageIndex = pages.indexOf(currentPage);
        // Adding the size keeps the index non-negative: with 3 pages at index 0, (3 + 0 - 1) % 3 =
        // 2.
        int prevPageIndex = (pages.size() + currPageIndex - 1) % pages.size();

        if (prevPageIndex != currPageIndex) {
            Page prev = pages.get(prevPageIndex);
            changePage(prev);
        }
    }

    @Override
    @Deprecated
    public boolean removeActor (Actor actor) {
        return super.removeActor(actor);
    }

    /**
     * Set a new actor to a stack page. This is used when we need to keep some info and actions on
     * page and only replace its content.
     * 
     * @param pageName
     *            target page name.
     * @param newActor
     *            new actor to replace.
     */
    public Page replacePage (String pageName, Actor newActor) {
        Page oldPage = getPageByName(pageName);

        if (oldPage != null) {
            Actor oldActor = oldPage.actor;

            // copy visibility and alpha
            newActor.setVisible(oldActor.isVisible());
            newActor.getColor().a = oldActor.getColor().a;

            // copy actions
            for (int i = 0, c = oldActor.getActions().size; i < c; i++) {
                newActor.addAction(oldActor.getActions().get(i));
            }

            // The new actor is added, then swapped into the old actor's child slot so it keeps the
            // old draw order, then the old actor is removed.
            super.add(newActor);
            swapActor(oldActor, newActor);
            oldActor.remove();

            // The same Page object is kept, so references to it stay valid; an unknown name
            // returns null and leaves newActor unused.
            oldPage.actor = newActor;
        }
        return oldPage;
    }

    /**
     * Set the duration for page changing animation in seconds.
     * 
     * @param duration
     *            duration in seconds
     */
    public void setChangePageDuration (float duration) {
        changeDuration = duration;
    }

    /**
     * Attach a listener to this stack.
     */
    public void setListener (JPageStackListener listener) {
        this.listener = listener;
    }

    /**
     * Force switch to page with index.
     * 
     * @param pageIndex
     *            index of the page to change to.
     * @param invokeEvenSamePage
     *            set <code>true</code> if you want to invoke page changing event for this function
     *            regardless current page index.
     * @return the target page, or <code>null</code> if nothing was switched.
     */
    public Page switchToPage (int pageIndex, boolean invokeEvenSamePage) {
        int currentIndex = pages.indexOf(currentPage);

        // An index outside the list throws; forcing the same page fires only pageChanging, since
        // changePage skips the animation.
        if (invokeEvenSamePage || pageIndex != currentIndex) {
            changePage(pages.get(pageIndex));
            return pages.get(pageIndex);
        } else {
            return null;
        }
    }

    /**
     * Force change to a page by its given index in the stack.
     * 
     * @param pageIndex
     *            target page index.
     * @return target page object.
     */
    public Page switchToPage (int pageIndex) {
        return switchToPage(pageIndex, false);
    }

    /**
     * Force switch to specified page by name.
     */
    public Page switchToPage (String pageName) {
        Page newPage = getPageByName(pageName);
        if (newPage != null) {
            // Unlike the index form, this returns the page even when it is already current; it
            // returns null only when no page has the name.
            if (newPage != currentPage) {
                changePage(newPage);
            }
        }
        return newPage;
    }

    /**
     * Instance of page on this stack.
     * 
     */
    public static class Page {
        /** name of this page. */
        public final String name;

        private Actor actor;

        /**
         * Get instance of that stacked actor.
         */
        public Actor getActor () {
            return actor;
        }

        private Page(String name, Actor pageActor) {
            this.name = name;
            this.actor = pageActor;
        }
    }
}
