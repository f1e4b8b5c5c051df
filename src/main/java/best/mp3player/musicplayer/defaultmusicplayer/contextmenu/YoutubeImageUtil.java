package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

import android.content.Context;
import android.text.TextUtils;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

public class YoutubeImageUtil {

    private static String imageSuffix = null;
    private static final String TAG = LogHelper.toLogTag("YoutubeImageUtil");


    /**
     * Keeps everything up to and including the last '/'. For example, "a/b/c.jpg" gives "a/b/".
     * With no '/' the result is "", because lastIndexOf returns -1 and -1 + 1 = 0.
     */
    private static String getPathPrefix(String logoUrl) {
        String pathPrefix = logoUrl.substring(0, logoUrl.lastIndexOf('/') + 1);
        return pathPrefix;
    }


    /**
     * Picks the thumbnail file name for the screen density; the result is cached after the first call.
     */
    private static String getDensitySuffix(Context context){

        // Density is read only once per process. Later calls reuse the cached suffix, whatever
        // Context they pass.
        if(imageSuffix !=null) return  imageSuffix;

        double density = context.getResources().getDisplayMetrics().density;
        if(density >= 4.0)
        {
            imageSuffix = "default.webp";
        }
        else if(density >= 3.0)
        {
            imageSuffix = "xhigh.webp";
        }
        else if(density >= 2.0)
        {
            imageSuffix = "xhigh.webp";
        }
        else if(density >= 1.5)
        {
            imageSuffix = "high.webp";
        }
        else if(density >= 1.0)
        {
            imageSuffix = "med.webp";
        }
        else
        {
            imageSuffix = "low.webp";
        }

        return imageSuffix;
    }

    /**
     * Replaces the file name of the given image url with one that fits the screen density.
     */
    public static  String resolveImageUrl(Context context, String baseUrl){
        String resolvedImageUrl = baseUrl;

        // A null or empty url is returned unchanged and the density is not read.
        if(!TextUtils.isEmpty(baseUrl)){
            resolvedImageUrl = getPathPrefix(baseUrl) + getDensitySuffix(context);
        }
        return resolvedImageUrl;
    }
}
