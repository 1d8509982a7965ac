/*
 * Defines the event that FocusNavigator fires on actors and a listener base class whose callbacks
 * subclasses override. handle() always returns false, so it never reports an event as handled. A
 * listener can cancel the Select event in select(); FocusNavigator checks this through fire() and
 * then skips its simulated tap.
 */
package com.talvovex.jarvis.ui.navigate;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/** Listener for navigation events fired by the focus navigator.<br/>
 * Focus events go to focus(), select events go to select() and
 * other events go to other(), together with the event's value.
 */
public class NavigateListener implements EventListener {

    /**
     * Focus and Select events carry value 0; the int constructor always makes an Other event
     * holding that value.
     */
    public static class NavigateEvent extends Event {

        public static enum EventType {
            Focus, Select, Other;
        }

        private EventType type;
        private int value;

        public NavigateEvent(EventType type) {
            super();
            this.type = type;
            this.value = 0;
        }

        public NavigateEvent(int value) {
            super();
            this.type = EventType.Other;
            this.value = value;
        }
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof NavigateEvent) {
            NavigateEvent e = (NavigateEvent) event;
            switch (e.type) {
                case Focus:
                    // The actor passed on is the event's target, the actor FocusNavigator fired
                    // on.
                    focus(e, event.getTarget());
                    break;
                case Select:
                    select(e, event.getTarget());
                    break;
                case Other:
                    other(e, e.value, event.getTarget());
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Empty by default; override to react to focus.
     */
    public void focus(NavigateEvent event, Actor actor) {

    }

    public void select(NavigateEvent event, Actor actor) {

    }

    public void other(NavigateEvent event, int value, Actor actor) {

    }
}
