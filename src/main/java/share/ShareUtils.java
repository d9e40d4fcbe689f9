/*
 * Shares an exported CSV file through the system chooser. shareCsv and shareFile go through
 * shareCsvWithDefaults to shareCsvWithText. That method builds the send intent with a content URI,
 * subject, title and optional text.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dravanex.calnoto.R;

import java.io.File;

public class ShareUtils {
    public static void shareCsv(Context context,String path){
        shareCsvWithDefaults(context,path,0,0);
    }

    /** Shares the file at path (the CSV export) through the chooser, as shareCsv does. */
    public static void shareFile(Context context, String path) {
        shareCsv(context, path);
    }

    public static void shareCsvWithDefaults(Context context,String path,int uid,long measureTime){
        shareCsvWithText(context,path,uid,measureTime,null);
    }

    public static void shareCsvWithText(Context context,String path,int uid,long measureTime,String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority built below is the package name plus .provider, which must match a
        // FileProvider declared for the app. The file must also sit under one of that provider's
        // configured paths, or getUriForFile throws IllegalArgumentException.
        File file = new File(path);
        intent.setType("text/csv");

        //通过FileProvider创建一个content类型的Uri
        Uri uri = FileProvider.getUriForFile(context,context.getPackageName()+".provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.measure_data));
        intent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
        // Null and empty text both skip this extra, so the share then carries only the attachment,
        // subject and title.
        if (!TextUtils.isEmpty(text)){
            intent.putExtra(Intent.EXTRA_TEXT,text);
        }
        // Needed because the context may not be an Activity; the chooser is what gets started.
        Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
