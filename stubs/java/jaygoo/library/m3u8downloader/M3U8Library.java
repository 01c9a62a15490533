// Stand-in for the m3u8 downloader's library entry (not served): the application context its database and files use.
package jaygoo.library.m3u8downloader;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class M3U8Library {

    public static Context getContext() {
        return Utils.getApp();
    }
}
