/*
 * Gathers the static helpers for video campaigns: registering a user, requesting a video list,
 * caching campaign videos and banner images on disk, playing a cached video and walking stored
 * transactions. startVideoCaching registers the user when no access key is stored; otherwise it
 * resends pending completions and starts the list task. checkVideoCached then either reports a
 * file already on disk or calls downloadVideo. The static fields videoList, isInProcess and
 * isVideoAvailable are state that these methods share, read and reset. File locations come from
 * getFilePath and getAllFiles, which must pick the same storage root, and from the per-app folder
 * names at the end.
 */
package com.app.pokktsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import com.app.pokktsdk.PlayVideoCampaignActivity;
import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktPackage;
import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.enums.DownloadType;
import com.app.pokktsdk.listeners.RegisterUserListener;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.tasks.CheckTransactionOperation;
import com.app.pokktsdk.tasks.DownloadTask;
import com.app.pokktsdk.tasks.GetVideoListTask;
import com.app.pokktsdk.tasks.SendUserInfoTask;
import com.app.pokktsdk.tasks.SuccessfulCompletionTask;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PokktUtils {

    /**
     * Read only through isDeletePrevious. When true, getFileName called with deleteOthers set
     * empties the target folder before returning the path. It starts true, so deletion stays on
     * until setDeletePrevious(false).
     */
    static boolean shouldDeletePrevVdos = true;

    /**
     * Cleared by checkVideoCached on a cache hit and by playVideo. While it is true,
     * startVideoCaching (when a key exists) skips starting another list task.
     */
    public static boolean isInProcess = false;// to check if request cycle is in process
    /**
     * Only element 0 is read here, as the campaign to check, download or play. Null or empty means
     * no campaign info is held in memory.
     */
    public static List<VideoCampaign> videoList;// to store temporary data of video
    /**
     * Set true by checkVideoCached on a cache hit. Set false by playVideo and deleteVideoRecord
     * when files are gone or playback fails.
     */
    public static boolean isVideoAvailable = false;// to store current state of video

    /**
     * This method checks permissions and warn in case Internet is not available
     *
     */
    public static void checkPermissions(Context context) {
        Logger.e("checking permissions...");
        // The network warning is shown only when all five permissions are granted. If any one is
        // missing, the method returns without a word.
        if(ManifestData.checkPermission(context, Manifest.permission.INTERNET) && ManifestData.checkPermission(context, Manifest.permission.READ_PHONE_STATE)
                && ManifestData.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) && ManifestData.checkPermission(context, Manifest.permission.WAKE_LOCK)
                && ManifestData.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!AndroidDeviceInfo.isNetworkAvailable(context)) {
                // showing warning in case of no internet available , only if internet permission is granted
                String errorString="Problem connecting to the internet. Please Check your Internet connection.";
                Logger.e(errorString);
                Logger.showToast(context, errorString);
            }
        }

    }

    public static void initGooglePlayServices(Context context){
        Logger.e("initialising Google Play services...");
        // statusCode stays 0 if the availability check throws, so a failing check shows no dialog.
        // 0 is the Google Play services success code, so any other code gets the library's
        // resolution dialog.
        int statusCode = 0;
        try {
            statusCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        } catch (Throwable psE) {
            Logger.printStackTrace("Google Play service Error 1 ", psE);
        }
        Logger.e("Google Play service Error Code is " + statusCode);
        if (statusCode != 0) {
            try {
                // The cast needs an Activity context. With any other context the cast throws and
                // is only logged, as is any failure building or showing the dialog.
                GooglePlayServicesUtil.getErrorDialog(statusCode, (Activity)context, 99)
                        .show();
            } catch (Throwable psE2) {
                Logger.printStackTrace("Google Play service Error 2", psE2);
            }
        }
    }

    /**
     * prepare fills the shared package object from the context and config, which
     * getAsRequestString then serialises. The request body is those parameters followed by the
     * session's user-info string. The task receives the endpoint and body as its two string
     * arguments and is handed the listener, which startVideoCaching uses to chain the list
     * request.
     */
    public static void registerUser(Context context, PokktConfig pokktConfig, RegisterUserListener registerUserListener){

        // set the instance variables of PokktPackage object
        PokktPackage.getPokktPackage().prepare(context, pokktConfig, false);
        StringBuilder str=new StringBuilder();
                str.append(PokktPackage.getPokktPackage().getAsRequestString(pokktConfig));
                str.append(SessionManager.getUserInfoRequestString());

        // sending the request to register the user on the vdo server
        new SendUserInfoTask(context, registerUserListener).execute(new String[]{"https://vdo.videoads.example/index.php/api/userInfo/register", str.toString()});
    }

    public static String getSdkVersion()
    {
        return PokktConstants.SDK_VERSION;
    }

    /**
     * Copies each optional profile field twice: into persisted Settings and into the in-memory
     * package singleton, so both hold the same values. The application id goes to Settings only.
     * Values are passed through unchecked.
     */
    public static void populateConfigOptionalParams(Context context, PokktConfig pokktConfig)
    {
        Settings.getInstance(context).setThirdPartyUserId(pokktConfig.getThirdPartyUserId());
        PokktPackage.getPokktPackage().thirdPartyUserId = pokktConfig.getThirdPartyUserId();
        Settings.getInstance(context).setEmail_address(pokktConfig.getEmailAddress());
        PokktPackage.getPokktPackage().emailAddress = pokktConfig.getEmailAddress();
        Settings.getInstance(context).setMaturity_rating(pokktConfig.getMaturityRating());
        PokktPackage.getPokktPackage().maturityRating = pokktConfig.getMaturityRating();
        Settings.getInstance(context).setMobile_number(pokktConfig.getMobileNo());
        PokktPackage.getPokktPackage().mobileNo = pokktConfig.getMobileNo();
        Settings.getInstance(context).setName(pokktConfig.getName());
        PokktPackage.getPokktPackage().name = pokktConfig.getName();
        Settings.getInstance(context).setAge(pokktConfig.getAge());
        PokktPackage.getPokktPackage().age = pokktConfig.getAge();
        Settings.getInstance(context).setSex(pokktConfig.getSex());
        PokktPackage.getPokktPackage().sex = pokktConfig.getSex();
        Settings.getInstance(context).setLocation(pokktConfig.getLocation());
        PokktPackage.getPokktPackage().location = pokktConfig.getLocation();
        Settings.getInstance(context).setMarital_Status(pokktConfig.getMaritalStatus());
        PokktPackage.getPokktPackage().maritalStatus = pokktConfig.getMaritalStatus();
        Settings.getInstance(context).setBirthday(pokktConfig.getBirthday());
        PokktPackage.getPokktPackage().birthday = pokktConfig.getBirthday();
        Settings.getInstance(context).setFacebook_ID(pokktConfig.getFacebookId());
        PokktPackage.getPokktPackage().facebookId = pokktConfig.getFacebookId();
        Settings.getInstance(context).setTwitter_Handle(pokktConfig.getTwitterHandle());
        PokktPackage.getPokktPackage().twitterHandle = pokktConfig.getTwitterHandle();
        Settings.getInstance(context).setEducation_Information(pokktConfig.getEducation());
        PokktPackage.getPokktPackage().education = pokktConfig.getEducation();
        Settings.getInstance(context).setNationality(pokktConfig.getNationality());
        PokktPackage.getPokktPackage().nationality = pokktConfig.getNationality();
        Settings.getInstance(context).setEmployment_Status(pokktConfig.getEmployment());
        PokktPackage.getPokktPackage().employment = pokktConfig.getEmployment();
        Settings.getInstance(context).setApplicationId(pokktConfig.getApplicationId());
    }

    /**
     * Errors opening, reading or writing are logged, not thrown, so the caller can't tell a failed
     * copy from a good one. Each stream is closed separately in finally, so a failing close of one
     * still lets the other be closed.
     */
    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                if (len < buf.length)
                    break;
            }

        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Returns null when the lookup throws for any reason, including a call on the main thread,
     * which the advertising-id client rejects. Callers must handle a null Info and should run this
     * off the UI thread.
     */
    public static AdvertisingIdClient.Info getAdvertisingIdThread(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        Logger.e("getAdvertisingIdThread() :: got Info " + adInfo);
        return adInfo;
    }

    public static String createGetVideoRequestUrl(Context context, PokktConfig pokktConfig, String adId, boolean isPreroll) {
        // Resolution is medium only when the network class reads "Wifi" in any letter case, else
        // low; preroll is 1 or 0. Example: on Wifi with isPreroll false, the query carries the
        // medium resolution and preroll=0.
        final String c = AndroidDeviceInfo.getNetworkClass(context);

        int resolution = PokktConstants.RESOLUTION_LOW, preroll = 0;
        if (c.equalsIgnoreCase("Wifi")) {
            resolution = PokktConstants.RESOLUTION_MEDIUM;
        }
        if (isPreroll) {
            preroll = 1;
        }

        // The offer id comes from adId when it has a value, else from the id saved in VideoPrefs,
        // else "0". Example: adId null and nothing saved gives offerid=0.
        String offer_id;
        if (hasValue(adId)) {
            offer_id = adId;
        } else {
            offer_id = VideoPrefs.getInstance(context).getOffer_Id();
            if (!hasValue(offer_id)) {
                offer_id = "0";
            }
        }

        if (!"0".equalsIgnoreCase(offer_id.trim())
                && !hasValue(getFileName(context, "", getVideoFolderName(pokktConfig.getApplicationId()), false))) {
            Logger.e("For offer id " + offer_id + " video file is not available!!");
            offer_id = "0";
        }

        // Defaults to PokktManager when the config's screen name is null, blank or the text
        // "null".
        String screen = pokktConfig.getScreenName();
        if (!hasValue(screen)) {
            screen = "PokktManager";
        }

        StringBuilder str = new StringBuilder();
        str.append("https://vdo.videoads.example/index.php/api/getVideoList/user?");
        // The first parameter has no leading & because it directly follows the ?. Each later one
        // carries its own separator.
        HttpUtils.appendRequestParam(str, "key=", Settings.getInstance(context).getAccess_Key());
        HttpUtils.appendRequestParam(str, "&resolution=", Integer.toString(resolution));
        HttpUtils.appendRequestParam(str, "&preroll=", Integer.toString(preroll));
        HttpUtils.appendRequestParam(str, "&screen=", screen);
        HttpUtils.appendRequestParam(str, "&offerid=", offer_id);
        // prepare must run before getAsRequestString so the appended device and config parameters
        // reflect this context and config.
        PokktPackage.getPokktPackage().prepare(context, pokktConfig, false);
        str.append(PokktPackage.getPokktPackage().getAsRequestString(pokktConfig));
        str.append(SessionManager.getUserInfoRequestString());
        return str.toString();
    }

    /**
     * Decides between reporting a cached video and downloading one. With campaign info in memory,
     * the expected name is derived from campaign 0's URL. Without it, getFileName falls back to
     * the first file already in the folder. Only the last path segment is compared with the folder
     * listing.
     */
    public static void checkVideoCached(Context context, PokktConfig pokktConfig) {
        Logger.e("Inside isVideoCached ");
        VideoCampaign videoCampaign = null;
        String fileName = "";
        if (PokktUtils.videoList != null && PokktUtils.videoList.size() > 0) {
            videoCampaign = PokktUtils.videoList.get(0);
            Logger.e("Inside isVideoCached: bIsCached = true ");
            fileName = PokktUtils.getFileName(context, videoCampaign.getCampaignFormUrl().trim(), getVideoFolderName(pokktConfig.getApplicationId()), false);
        } else {
            fileName = PokktUtils.getFileName(context, "", getVideoFolderName(pokktConfig.getApplicationId()), false);
        }
        Logger.e("Inside isVideoCached: video url: " + fileName);
        // Example: <root>/.PV_7/.abc.mp4 gives .abc.mp4. A path ending in / gives an empty name,
        // which an empty folder listing cannot contain, so no cache hit is reported.
        String vdoFileName = fileName.substring(fileName.lastIndexOf("/") + 1).trim();
        Logger.e("Inside isVideoCached:  video file name: " + vdoFileName);
        List<String> list = PokktUtils.getAllFiles(context, getVideoFolderName(pokktConfig.getApplicationId()));
        // On a hit the request cycle ends. The vc saved in VideoPrefs is copied into Settings and
        // passed to the video delegate, if one is registered.
        if (list.contains(vdoFileName)) {
            PokktUtils.isInProcess = false;
            PokktUtils.isVideoAvailable = true;
            Logger.e("Inside isVideoCached:  video is cached : ");
            if (Logger.getShouldLog()) {
                Toast.makeText(context, "video is Cached ", Toast.LENGTH_SHORT).show();
            }

            // need to inform the user that video has been cached
            Logger.e("GetVideoListTask results :: Already downloaded");
            float vc = VideoPrefs.getInstance(context).getVc();
            PokktUtils.setVideoVc(context, vc);
            if (DelegateFactory.getVideoDelegate(context) != null) {
                DelegateFactory.getVideoDelegate(context).onDownloadCompleted(vc);
            }
        } else {
            // On a miss, a download starts only when there is a campaign. With no campaign info
            // and no file, nothing happens and isInProcess is left as it was.
            if (videoCampaign != null) {
                downloadVideo(context, pokktConfig, videoCampaign);
            }
        }
    }

    public static void downloadVideo(Context context, PokktConfig pokktConfig, VideoCampaign videoCampaign) {
        Logger.e("GetVideoListTask results :: new DownloadTask :: " + videoCampaign.getCampaignFormUrl().trim());
        final String videoUrl = videoCampaign.getCampaignFormUrl().trim();
        final String adId = videoCampaign.getAdId().trim();
        // Only URLs ending in .mp4 or .3gp are downloaded. Any other URL, or a blank one, returns
        // before any state changes.
        if (!hasValue(videoUrl) || (!(videoUrl.endsWith(".mp4") || videoUrl.endsWith(".3gp")))) {
            return;
        }

        // The stored vc is zeroed before the download starts, so getVideoVc reads 0 until
        // something sets it again.
        setVideoVc(context, 0);

        // Video and banner go through separate tasks tagged with the same ad id. The banner task
        // starts only when the campaign has a banner URL.
        DownloadTask downloadTask = new DownloadTask(context, pokktConfig, DownloadType.VIDEO_DOWNLOAD);
        downloadTask.execute(new String[]{videoUrl, adId});// downloading video file

        String imageUrl = videoCampaign.getBannerSrc();
        if (hasValue(imageUrl)) {
            downloadTask = new DownloadTask(context, pokktConfig, DownloadType.IMAGE_DOWNLOAD);
            downloadTask.execute(new String[]{imageUrl, adId});
        }
    }

    /**
     * Counts the campaigns in the "campaigns" array whose package_name is not installed on the
     * device. Indices of installed ones are collected in ascending order, which
     * removeFromJSONArray relies on. Example: four campaigns with the second and fourth installed
     * gives 2. Malformed JSON, or a campaign without package_name, yields 0.
     */
    public static int filterCampaignList(String json, Context context) {
        int numberOfVideos = 0;
        ArrayList<Integer> installedPackageIndexes = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("campaigns");
            int i = 0;
            for (; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String packageName = jsonObject.getString("package_name");
                boolean installed = AndroidDeviceInfo.isPackageInstalled(context, packageName);
                if (installed) {
                    installedPackageIndexes.add(Integer.valueOf(i));
                }
            }
            jsonArray = removeFromJSONArray(jsonArray, installedPackageIndexes);
            numberOfVideos = jsonArray.length();
        } catch (JSONException e) {
            Logger.printStackTrace("MyJavaScriptInterface:: filtering campaign_list_json gave error ...", e);
            numberOfVideos = 0;
        }
        return numberOfVideos;
    }

    /**
     * Returns a new array without the given indices. It walks the source once and checks only the
     * head of indexExceptions, so the indices must be ascending. The list is consumed: matched
     * entries are removed from the caller's list. Example: length 5 with exceptions [1,3] keeps
     * elements 0, 2 and 4 and leaves the list empty. A null or empty list returns the original
     * array itself. On an exception, the partly built copy is returned.
     */
    public static JSONArray removeFromJSONArray(JSONArray jsonArray, ArrayList<Integer> indexExceptions) {
        JSONArray newJSonArray = new JSONArray();
        try {
            if (indexExceptions != null && indexExceptions.size() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (indexExceptions.size() > 0) {
                        Integer nextIndex = indexExceptions.get(0);
                        if (nextIndex.intValue() != i) {
                            newJSonArray.put(jsonArray.get(i));
                        } else {
                            indexExceptions.remove(0);// remove one one first data
                        }
                    } else {
                        newJSonArray.put(jsonArray.get(i));
                    }
                }
                jsonArray = newJSonArray;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return newJSonArray;
        }
        return jsonArray;
    }

    /**
     * After trimming, null, blank and the literal text "null" in any letter case count as no
     * value. For example, " NULL " gives false and "0" gives true.
     */
    public static boolean hasValue(String str) {
        return str != null && !"".equalsIgnoreCase(str.trim()) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * Without a stored access key, the user is registered first and the list task runs from the
     * listener. With a key, the list task runs at once unless a cycle is already in process. Any
     * exception is logged and swallowed.
     */
    public static void startVideoCaching(final Context context, final PokktConfig pokktConfig) {
        try {
            PokktPackage.getPokktPackage().prepare(context, pokktConfig, false);
            String key_Prefs = Settings.getInstance(context).getAccess_Key();
            if (key_Prefs == null) {
                key_Prefs = "";
            } else {
                key_Prefs = key_Prefs.trim();
            }
            if (key_Prefs.length() <= 0) {// no access key available ,registrar user and then start Video Task
                Logger.e("Start registerUser() in startVideoCaching()");
                registerUser(context, pokktConfig, new RegisterUserListener() {
                    @Override
                    public void onUserRegistered() {
                        Logger.e("after completion of parsing data of SendUserInfo response, calling GetVideoListTask task");
                        GetVideoListTask.executeNewTask(context, pokktConfig);
                    }
                });
            } else {// access key exist already so start Video Task
                if (PokktUtils.isInProcess) {// do nothing in case one Video Task is in process
                } else {
                    Logger.e("Start GetVideoListTask in startVideoCaching()");

                    /**
                     * check from shared prefs to see if some of the success calls has left as pending updates with the
                     * server. if yes then send them to the server so that their status can be updated.
                     */
                    String list_of_orderIds = Settings.getInstance(context).getPending_Success_Param();
                    // Pending completion ids stored earlier are resent before a new list is
                    // fetched. They are not cleared here.
                    if (hasValue(list_of_orderIds)) {
                        SuccessfulCompletionTask successfulCompletionTask = new SuccessfulCompletionTask(context);
                        successfulCompletionTask.execute(new String[]{"https://vdo.videoads.example/index.php/api/getVideoStatus", list_of_orderIds});
                    }


                    GetVideoListTask.executeNewTask(context, pokktConfig);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace("startVideoCaching() :: ", e);
        }
    }

    /**
     * Returns <storage root>/<folder>/<name>. With a URL, the name is "." plus the MD5 of the
     * decoded URL plus the text from its last dot, so each URL maps to a stable hidden file; for
     * example .../clip.mp4 gives .<md5>.mp4. Without a URL, the name is the first file already in
     * the folder, or empty, which gives a path ending in "/".
     */
    public static String getFileName(Context context, String url, String folderName, boolean deleteOthers) {
        String startString = "";
        String endString = "";
        try {
            if (hasValue(url)) {
                try {
                    // Decoding happens before hashing, so encoded and plain forms of one URL hash
                    // to the same name. If decoding fails, the raw URL is used.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.printStackTrace(e);
                }
                if (url.contains(".")) {
                    startString = url.substring(url.lastIndexOf(".")).trim();
                }
                endString = "." + HashGeneratorUtils.generateMD5(url) + startString;
            } else {
                List<String> list = PokktUtils.getAllFiles(context, folderName);
                if (list.isEmpty()) {
                    endString = "";
                } else {
                    endString = list.get(0);
                }
            }

            // startString is reused here for the folder path, replacing the extension it held
            // earlier.
            startString = PokktUtils.getFilePath(context, folderName);
            File file = new File(startString);
            if (!file.exists()) {
                // mkdir creates only the last level, so the storage root must already exist. A
                // failure is only logged, and the path is still returned.
                if (!file.mkdir()) {
                    Logger.e("Could not create Videos folder !!");
                }
            }
            // Both the global flag and deleteOthers must be true. Deletion removes every file in
            // the folder, including one matching the returned name.
            if (PokktUtils.isDeletePrevious() && deleteOthers) {// deleting other videos if to be done and to be asked
                PokktUtils.deleteFiles(file);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return startString + "/" + endString;
    }

    public static boolean isDeletePrevious() {
        return shouldDeletePrevVdos;
    }

    public static void setDeletePrevious(boolean shouldDelete) {
        shouldDeletePrevVdos = shouldDelete;
    }

    /**
     * Lists entry names, not paths, in the folder under external storage when that is writable,
     * else under the app's files directory. This is the same choice getFilePath makes, so the two
     * agree on one folder. A missing folder is created and an empty list returned.
     */
    public static List<String> getAllFiles(Context context, String folderName) {
        List<String> list = new ArrayList<String>();
        try {
            File file = null;
            if (AndroidDeviceInfo.isExternalStorageWritable()) {
                String str = Environment.getExternalStorageDirectory().getPath() + "/" + folderName;
                file = new File(str);
            } else {
                file = new File(context.getFilesDir().getPath() + "/" + folderName);
            }
            if (!file.exists()) {
                if (!file.mkdir()) {
                    Logger.e("Could not create the videos folder!!.");
                }
            } else {
                if (file.isDirectory()) {
                    String[] arr = file.list();
                    if (arr.length > 0) {
                        // Arrays.asList gives a fixed-size list backed by the array, so callers
                        // must not add or remove entries.
                        list = Arrays.asList(arr);
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return list;
    }

    /**
     * Builds the folder path without touching the disk. It returns empty only if the lookup
     * throws.
     */
    public static String getFilePath(Context context, String folderName) {
        String startString = "";
        try {
            if (AndroidDeviceInfo.isExternalStorageWritable()) {
                String str = Environment.getExternalStorageDirectory().getPath() + "/" + folderName;
                startString = str;
            } else {
                startString = context.getFilesDir() + "/" + folderName;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return startString;
    }

    /**
     * vc is stored in Settings, apart from the value VideoPrefs keeps. checkVideoCached copies the
     * VideoPrefs value into Settings.
     */
    public static void setVideoVc(Context context, float vc) {
        Settings.getInstance(context).setVideo_Vc(vc);
    }

    public static float getVideoVc(Context context) {
        return Settings.getInstance(context).getVideo_Vc();
    }

    /**
     * True when campaign info is held in memory. It says nothing about whether the file is on
     * disk.
     */
    public static boolean isVideoInfoInCache() {
        return PokktUtils.videoList != null && PokktUtils.videoList.size() > 0 ? true : false;
    }

    /**
     * Plays only if the video folder holds at least one file. Otherwise, or if starting the
     * activity throws, the records are deleted and the video is marked unavailable. isCached is
     * true only when campaign info is in memory, and that campaign, possibly null, is passed
     * along.
     */
    public static void playVideo(Context context, PokktConfig pokktConfig) {
        PokktUtils.isInProcess = false;//not in process now as video playing
        try {
            List<String> fileList = getAllFiles(context, getVideoFolderName(pokktConfig.getApplicationId()));
            if (fileList.isEmpty()) {
                deleteVideoRecord(context, pokktConfig.getApplicationId());
                PokktUtils.isVideoAvailable = false;
            } else {
                VideoCampaign videoCampaign = null;
                if (PokktUtils.videoList != null && PokktUtils.videoList.size() > 0) {
                    videoCampaign = PokktUtils.videoList.get(0);
                }
                Intent intent = new Intent(context, PlayVideoCampaignActivity.class);
                intent.putExtra("isCached", videoCampaign != null ? true : false);
                intent.putExtra("isIncentivised", pokktConfig.isIncentivised());
                intent.putExtra("videoCampaign", videoCampaign);
                intent.putExtra("screenName", pokktConfig.getScreenName());
                intent.putExtra("pokktConfig", pokktConfig);
                // NEW_TASK lets this start from a non-activity context. setFlags first replaces
                // any flags, then addFlags adds to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            deleteVideoRecord(context, pokktConfig.getApplicationId());
            PokktUtils.isVideoAvailable = false;
            Logger.printStackTrace("Inside playVideo :: ", e);
        }

    }

    /**
     * Clears VideoPrefs, then deletes the first file in the video folder and the first file in the
     * image folder; any other files stay. When a folder is empty, the path ends in "/" and names
     * the folder itself. deleteFiles then clears its empty contents rather than removing the
     * folder.
     */
    public static void deleteVideoRecord(Context context, String appId) {
        try {
            VideoPrefs.clearInstance();
            List<String> list = getAllFiles(context, getVideoFolderName(appId));
            String fileName = "";
            if (list.isEmpty()) {
                fileName = "";
            } else {
                fileName = list.get(0);
            }
            String startString = getFilePath(context, getVideoFolderName(appId)) + "/" + fileName;
            File file = new File(startString);
            deleteFiles(file);

            // now delete image details
            list = getAllFiles(context, getImageFolderName(appId));
            fileName = "";
            if (list.isEmpty()) {
                fileName = "";
            } else {
                fileName = list.get(0);
            }
            startString = getFilePath(context, getImageFolderName(appId)) + "/" + fileName;
            file = new File(startString);
            deleteFiles(file);

            PokktUtils.isVideoAvailable = false;
            // The toast shows only when logging is on. isVideoAvailable is cleared whether or not
            // files were found.
            if (Logger.getShouldLog()) {
                Toast.makeText(context, "No video campaigns available right now.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.printStackTrace("Inside deleteVideoRecord() :: ", e);
        }
    }

    /**
     * For a directory, each direct child is deleted, not recursively, and the directory itself
     * stays. A child directory that still holds files fails to delete and is only logged. A plain
     * file is deleted when it exists; a missing path does nothing.
     */
    public static void deleteFiles(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String s : children) {
                File f = new File(file, s);
                boolean deleted = f.delete();
                Logger.e("Delete :: " + s + " :: " + deleted);
            }
        } else {
            if (file.exists()) {
                boolean success = file.delete();
                if (!success) {
                    Logger.e("Could not delete file " + file);
                }
            }
        }
    }

    /**
     * Created once and reused, with the cursor and database kept inside it between runs.
     */
    private static Runnable _myRunner;// instance of Runnable to do the work

    /**
     * The context of the first call is captured; later calls return the same runner and ignore
     * their context. Each run handles one row of tbl_transaction. The first run opens the
     * database, fetches the rows and moves to the first. Later runs move to the next row. A run
     * past the last row closes both and resets, so the following run starts over. The caller must
     * invoke run repeatedly to walk all rows.
     */
    public static Runnable getMyRunner(Context context) {
        if (_myRunner == null) {
            _myRunner = new Runnable() {
                Cursor c = null;
                DataBase mDataBase = null;

                @Override
                public void run() {
                    Logger.e("myRunner called");
                    boolean hasData = true;
                    if (mDataBase == null) {
                        mDataBase = new DataBase(context);
                        mDataBase.open();
                    }
                    if (c == null) {
                        Logger.e("when c null");
                        c = mDataBase.fetchAllAlerts("tbl_transaction", 0);
                        // Positioning happens only for a non-empty result. With no rows, the count
                        // check below keeps any operation from starting.
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            Logger.e("when null : c" + c.getCount());
                        }
                    } else {
                        Logger.e("when moveToNext");
                        c.moveToNext();
                    }
                    if (c != null && c.isAfterLast()) {
                        hasData = false;
                        Logger.e("when isAfterLast");
                    }
                    if (c != null && c.getCount() > 0 && hasData) {
                        Logger.e("call pending transaction");
                        // Columns 1 to 6 are read in this fixed order; column 0 is not used.
                        String t_id = c.getString(1);
                        String email_address = c.getString(2);
                        String purchased_currency = c.getString(3);
                        String cumulative_vc = c.getString(4);
                        String platform = c.getString(5);
                        String currency_symbol = c.getString(6);
                        Logger.e("pending t_id " + t_id);
                        // One operation starts per run, for the current row only.
                        CheckTransactionOperation transactionOperation = new CheckTransactionOperation(context, t_id,
                                purchased_currency, cumulative_vc, email_address, false, true, platform, currency_symbol);
                        transactionOperation.execute();
                    }

                    // Resetting both to null makes the next run reopen the database and refetch,
                    // so rows added since then are picked up.
                    if (!hasData) {
                        if (c != null) {
                            c.close();
                        }
                        if (mDataBase != null) {
                            mDataBase.close();
                        }
                        c = null;
                        mDataBase = null;
                    }
                }
            };
        }
        return _myRunner;
    }

    /**
     * Folder names start with "." and end with the app id; for example, appId 42 gives .PV_42.
     * Videos, images and their part folders each get their own prefix, so each app id gets
     * separate folders.
     */
    public static String getVideoFolderName(String appId) {
        return ".PV_" + appId;
    }

    public static String getImageFolderName(String appId) {
        return ".PI_" + appId;
    }

    public static String getVideoPartFolderName(String appId) {
        return ".PVP_" + appId;
    }

    public static String getImagePartFolderName(String appId) {
        return ".PIP_" + appId;
    }
}
