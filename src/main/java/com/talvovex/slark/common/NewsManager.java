/*
 * Fetches the news list from the server, keeps each item's image in a local news folder, and
 * decides when to open the news scene. retrieveNews parses the response into the static newsList
 * and calls syncNewsImages, which drops invalid or country-filtered items, starts downloads for
 * missing images and deletes images of dropped items. checkToShowNews and showNews rebuild the
 * ordered newsToView list in the shared Config from items whose image is already on disk, then
 * push a NewsScene. Static flags keep this from repeating: retrieving allows one fetch until
 * dispose, and canCheckNews stops popup checks once no downloads are pending and nothing
 * qualified.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.utils.JDownloadAsyncTask;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NewsHttp;
import com.talvovex.slark.scenes.NewsScene;
import com.talvovex.slark.uinew.UiConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class NewsManager {

    private static final String IMAGE_FOLDER = "news/";
    /**
     * Priority at or above this marks an item for the automatic popup; getNewNews counts only the
     * items below it.
     */
    private static final int PRIORITY_THRESHOLD = 100;

    /**
     * Number of image downloads in flight: incremented before each download starts and decremented
     * in its done callback, whether or not it succeeded.
     */
    private static int pendingDownloads = 0;
    private static boolean canCheckNews = true;
    private static boolean retrieving = false;
    private static NewsHttp[] newsList = null;

    static void onNewsFetched() {
        syncNewsImages();
    }

    /**
     * Returns true after scheduling the news scene for the first item in newsToView that has
     * priority of at least 100 and is either unseen or seen with a negative stored reshow value.
     */
    public static boolean checkToShowNews() {
        if (!canCheckNews)
            return false;

        prepareNewsList();

        Config config = GameContext.config;
        ArrayList<String> newsToView = config.newsToView;
        ArrayList<String> viewedNews = config.viewedNews;

        HashMap<String, Integer> newsPriorityMap = config.newsPriorityMap;
        HashMap<String, Integer> newsReshowMap = config.newsReshowMap;

        int fromIndex = 0;
        for (int i = fromIndex, n = newsToView.size(); i < n; i++) {
            String nid = newsToView.get(i);

            Integer priority = newsPriorityMap.get(nid);
            Integer reshow = newsReshowMap.get(nid);

            if (priority == null || priority < PRIORITY_THRESHOLD)
                continue;

            if (viewedNews.contains(nid) && (reshow == null || reshow >= 0))
                continue;

            // Decoding the file as a Texture and disposing it at once confirms the image is
            // readable before the popup opens. A failure stops the scan instead of trying the next
            // item.
            try {
                long startTime = System.currentTimeMillis();
                new Texture(getNewsImage(nid)).dispose();
                Log2.debug("check news image by load it as texture, take",
                    System.currentTimeMillis() - startTime);
            } catch (Exception e) {
                Log2.error("news image is not correct to popup", e);
                break;
            }

            pushNewsScene(false);
            canCheckNews = true;
            return true;
        }

        // Checks stay enabled only while downloads are pending, so an image that arrives later can
        // still trigger the popup. For example, with 2 downloads running this stays true; with 0,
        // every later call returns false at once until dispose resets it.
        canCheckNews = pendingDownloads > 0;
        return false;
    }

    /**
     * Rebuilds newsToView from the last fetched list; does nothing before a fetch succeeds.
     */
    private static void prepareNewsList() {
        if (newsList == null)
            return;

        Config config = GameContext.config;
        ArrayList<String> newsToView = config.newsToView;
        HashMap<String, String> newsLinkMap = config.newsLinkMap;
        HashMap<String, String> newsOtherLinkMap = config.newsOtherLinkMap;
        HashMap<String, Integer> newsPriorityMap = config.newsPriorityMap;
        HashMap<String, Integer> newsReshowMap = config.newsReshowMap;

        ArrayList<NewsHttp> tempList = new ArrayList<NewsHttp>();
        for (NewsHttp n : newsList) {
            // Items whose download has not finished are left out here and picked up on a later
            // rebuild once the file exists.
            if (n.show_priority > 0 && getNewsImage(n.nid).exists()) {
                tempList.add(n);

                newsLinkMap.put(n.nid, n.link);
                newsOtherLinkMap.put(n.nid, n.other_link);
                newsPriorityMap.put(n.nid, n.show_priority);
                Integer reshow = newsReshowMap.get(n.nid);
                // The server's reshow count is stored negated, and a negative stored value lets a
                // seen item qualify again. For example, server reshow 2 with nothing stored gives
                // -2. A stored value at least as large as the server's is kept, while a server
                // value of 0 is stored as 0 and does not reshow.
                if (reshow == null || reshow < n.reshow) {
                    newsReshowMap.put(n.nid, -n.reshow);
                }
            }
        }
        // Sorting before the list is cleared and refilled replaces newsToView entirely, so ids no
        // longer in the server list drop out.
        Collections.sort(tempList, NEWS_ORDER);
        newsToView.clear();
        for (NewsHttp n : tempList) {
            newsToView.add(n.nid);
        }
    }

    /**
     * Resets all static state, which re-enables popup checks and allows retrieveNews to fetch
     * again.
     */
    public static void dispose() {
        pendingDownloads = 0;
        canCheckNews = true;
        retrieving = false;
        newsList = null;
    }

    private static void syncNewsImages() {
        if (newsList == null)
            return;

        // Delete unused or download required news images
        String defaultCountry = GameContext.runSpecific.getCountryCode();
        for (NewsHttp n : newsList) {
            // An id whose image path resolves outside the news folder is marked -1, and the
            // continue skips the delete branch, so no file outside that folder is touched.
            if (!isInsideNewsFolder(getNewsImage(n.nid))) {
                Log2.debug("invalid news id ", n.nid);
                n.show_priority = -1;
                continue;
            }
            // The country filter applies only when both the item's list and the device country
            // code are non-null; codes match ignoring case, and a mismatch marks the item for
            // removal below.
            if (n.only_for_countries != null && defaultCountry != null) {
                boolean match = false;
                for (String lang : n.only_for_countries) {
                    if (defaultCountry.equalsIgnoreCase(lang)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    n.show_priority = -1;
                }
            }
            // Items with priority 0 fall through both branches: they are neither downloaded nor
            // removed.
            if (n.show_priority > 0 && !getNewsImage(n.nid).exists()) {
                pendingDownloads++;
                final NewsHttp goodN = n;
                final FileHandle f = GameContext.runSpecific.getExtendedLocalFolder().child(
                    TextFormat.append(IMAGE_FOLDER, n.nid));
                new JDownloadAsyncTask(f.type(), null, GameContext.backgroundExecutor, GameContext.codeExecutor,
                    n.image, f.path()) {
                    protected void done(Boolean ok) {
                        pendingDownloads--;
                        if (ok) {
                            Log2.debug("done download news: ", goodN.nid);
                        } else {
                            Log2.debug("failed download news: ", goodN.nid);
                        }
                    }
                };
            } else if (n.show_priority < 0) {
                FileHandle f = getNewsImage(n.nid);
                if (f.exists()) {
                    if (!f.delete()) {
                        Log2.debug("can not delete news image ", n.nid);
                    }
                }
                GameContext.config.newsToView.remove(n.nid);
                GameContext.config.newsLinkMap.remove(n.nid);
                GameContext.config.newsOtherLinkMap.remove(n.nid);
                GameContext.config.newsReshowMap.remove(n.nid);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * Appending the separator to the base rejects a sibling folder whose name only starts with the
     * same text, and an IOException counts as outside.
     */
    private static boolean isInsideNewsFolder(FileHandle f) {
        try {
            String base = GameContext.runSpecific.getExtendedLocalFolder()
                    .child(IMAGE_FOLDER).file().getCanonicalPath();
            String path = f.file().getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * When true, the list is rebuilt first and the scene is pushed with delay 0; when false, the
     * current list is used with the default push delay. Returns false when the list is empty.
     */
    private static boolean pushNewsScene(boolean long_delay) {
        if (long_delay)
            prepareNewsList();
        if (GameContext.config.newsToView.size() > 0) {
            GameContext.sceneManager.pushSceneWithDelay(new NewsScene(),
                long_delay ? 0 : UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            return true;
        } else {
            return false;
        }
    }

    public static FileHandle[] getAllNewsImages() {
        return GameContext.runSpecific.getExtendedLocalFolder()
                .child(IMAGE_FOLDER).list();
    }

    /**
     * Counts items below the popup threshold, or with no recorded priority, that are unseen or
     * have a negative reshow value. It reads newsToView as last rebuilt and does not rebuild it.
     */
    public static int getNewNews() {
        Config config = GameContext.config;
        ArrayList<String> newsToView = config.newsToView;
        ArrayList<String> viewedNews = config.viewedNews;

        HashMap<String, Integer> newsPriorityMap = config.newsPriorityMap;
        HashMap<String, Integer> newsReshowMap = config.newsReshowMap;

        int fromIndex = 0;
        int newNewsCount = 0;
        for (int i = fromIndex, n = newsToView.size(); i < n; i++) {
            String nid = newsToView.get(i);

            Integer priority = newsPriorityMap.get(nid);
            Integer reshow = newsReshowMap.get(nid);

            if (priority != null && priority >= PRIORITY_THRESHOLD)
                continue;

            if (viewedNews.contains(nid) && (reshow == null || reshow >= 0))
                continue;
            newNewsCount++;
        }
        return newNewsCount;
    }

    public static FileHandle getNewsImage(String nid) {
        return GameContext.runSpecific.getExtendedLocalFolder().child(
            TextFormat.appendTmp(IMAGE_FOLDER, nid));
    }

    /**
     * The retrieving flag is cleared only by dispose, so the server is asked at most once between
     * dispose calls, even when the request fails.
     */
    public static void retrieveNews() {
        if (retrieving)
            return;
        retrieving = true;
        ServerRequests.getNews(new ResponseCallback(GameContext.codeExecutor) {
            protected void run() {
                // On a failed request or a non-200 status, newsList is left unchanged and no image
                // sync runs.
                if (!requestSuccess)
                    return; // do not launch to view news
                if (responseCode != HttpStatus.SC_OK)
                    return; // do not launch to view news
                try {
                    newsList = ServerRequests.fromJson(NewsHttp[].class, NewsHttp.class,
                        response);
                    onNewsFetched();
                } catch (Exception e) {
                    Log2.error("get news error", e);
                }
            }
        });
    }

    public static boolean showNews() {
        return pushNewsScene(true);
    }

    /**
     * Unseen items come first, in descending priority. Among seen items, those with a negative
     * reshow come first, and each group is again in descending priority. For example, unseen 50,
     * unseen 120, seen reshow -1 priority 200 and seen reshow 0 priority 300 sort as 120, 50, 200,
     * 300.
     */
    private static final Comparator<NewsHttp> NEWS_ORDER = new Comparator<NewsHttp>() {
        @Override
        public int compare(NewsHttp o1, NewsHttp o2) {
            boolean o1seen = GameContext.config.viewedNews.contains(o1.nid);
            boolean o2seen = GameContext.config.viewedNews.contains(o2.nid);

            if (o1seen && o2seen) {
                HashMap<String, Integer> reshowMap = GameContext.config.newsReshowMap;
                Integer r1 = reshowMap.get(o1.nid);
                Integer r2 = reshowMap.get(o2.nid);
                r1 = r1 != null ? r1 : 0;
                r2 = r2 != null ? r2 : 0;
                if (r1 < 0 && r2 < 0) {
                    return o2.show_priority - o1.show_priority;
                } else if (r1 < 0 && r2 >= 0) {
                    return -1;
                } else if (r1 >= 0 && r2 < 0) {
                    return 1;
                } else {
                    return o2.show_priority - o1.show_priority;
                }
            } else {
                if (o1seen)
                    return 1;
                else if (o2seen)
                    return -1;
                else
                    return o2.show_priority - o1.show_priority;
            }
        }
    };

}
