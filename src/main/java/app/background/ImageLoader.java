/*
 * Static helpers for an Android app: splitting text into display tokens, loading and showing
 * interstitial and adaptive banner ads, storing a user object as JSON in the default shared
 * preferences, showing simple alert dialogs, choosing storage directories and copying assets into
 * them, loading images through Glide, playing sounds, and producing random numbers and shuffles.
 * Interstitial state lives in static fields. loadInterstitialAd clears the current ad and starts
 * an asynchronous load, and showInterstitialAd shows only a loaded ad that is younger than twelve
 * hours and outside the RequestThrottle interval. Storage lookups share directory caches built
 * under one lock. getWritableDir and getCacheFile build on the sorted, filtered list from
 * getExternalDirs. Logging and reports run on new background threads through ReportTask and
 * MultiTask.
 */
package app.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.game.DialogClickHandler;
import app.game.DismissClickListener;
import app.reflect.LanguageUtils;

import config.WebHosts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.libs.entry_account.UserData;
import com.dordalia.BaseActivityPro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class ImageLoader
{
	public static final char[] DELIMITERS = new char[]{' ', '\t', '\n', '`', '+', '\\', '[', ']', ';', ',', '\"', 8220, 8221, 8216, 8217, '.', '/', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '_', '+', '|', '{', '}', ':', '\'', '<', '>', '?', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	/**
	 * Zero skips the twelve-hour age check in showInterstitialAd. A positive value is read as a
	 * millisecond timestamp and compared against System.currentTimeMillis().
	 */
	public static long lastAdLoadTime = 0;

	/** Dùng chung public cho mọi thành phần khác */
	public static InterstitialAd interstitialAd;
	/** Report throttle of sendReport (MultiTask kind 0): at most 12 sends, 5 s apart. */
	public static long sendCount = 0;
	public static long lastSendTime = 0;
	public static long adRequestTime = 0;
	public static long adShowTime = 0;

	/**
	 * Picks one of three tokenizing modes from the text. Text without any space becomes single
	 * characters with whitespace characters dropped, so "ab\tc" gives [a, b, c]. Text shorter than
	 * 40 characters becomes trimmed space-separated words. Longer text becomes groups of three
	 * words joined by one space. A null text throws before any mode is chosen.
	 */
	@NonNull
	public static ArrayList splitWords(String text)
	{
		ArrayList tokens = new ArrayList();
		if (text.contains(" ") == false)
		{
			String[] chars = text.split("");
			// Any empty leading element that split("") may produce is removed by the emptiness
			// check below.
			for (String eachChar : chars)
			{
				if (eachChar.trim().isEmpty() == false)
					tokens.add(eachChar);
			}
			return tokens;
		}

		// The 40 counts every character, spaces included, so a long sentence of short words still
		// goes to the grouping branch.
		if (text.length() < 40)
		{
			String[] words = text.split(" ");
			for (String eachWord : words)
			{
				if (eachWord.trim().isEmpty() == false)
					tokens.add(eachWord.trim());
			}
			return tokens;
		}

		// Runs of spaces produce empty elements, and these are skipped without counting toward a
		// group.
		String[] words = text.split(" ");
		StringBuilder buffer = new StringBuilder();
		int count = 0;
		final int wordPerLine = 3;
		for (String eachWord : words)
		{
			if (eachWord.trim().isEmpty() == false)
			{
				if (buffer.length() > 0) buffer.append(" ");
				buffer.append(eachWord.trim());
				count++;

				// A group is flushed after every third word. For example, seven words give tokens
				// of three, three and one word, and the last token is added after the loop.
				if (count == wordPerLine)
				{
					tokens.add(buffer.toString());
					buffer = new StringBuilder();
					count = 0;
				}
			}
		}

		if (buffer.length() > 0) tokens.add(buffer.toString());
		return tokens;
	}
	/**
	 * Premium users return before the shared ad is cleared, so any ad already held stays in place
	 * for them.
	 */
	public static void loadInterstitialAd(Activity activity)
	{
		if (LanguageUtils.isPremium(activity)) return;

		// Cleared before the new load starts, so showInterstitialAd treats the ad as absent until
		// the load callback runs.
		interstitialAd = null;
		String adUnitId = activity.getString(R.string.ad_unit_id_interstitial);
		activity.getPackageName();
		Bundle bundle = new Bundle();
		// This network extra asks the ad adapter for content rated G only. The same bundle is
		// built for banners in loadBannerAd.
		bundle.putString("max_ad_content_rating", "G");
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

		// The result arrives asynchronously in InterstitialLoadCallback. This method returns at
		// once without waiting.
		InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialLoadCallback());
	}
	/**
	 * The checks run in a fixed order: no ad starts a load, a stale ad starts a reload, and the
	 * throttle blocks shows that come too soon. The first two cases return without showing, so the
	 * ad appears only on a later call after the load completes.
	 */
	public static void showInterstitialAd(Activity activity)
	{
		if (interstitialAd == null)
		{
			loadInterstitialAd(activity);
			return;
		}

		// The age is measured in whole seconds against 12 * 60 * 60 = 43200. An ad loaded 43201
		// seconds ago is replaced instead of shown.
		if (lastAdLoadTime > 0 && (System.currentTimeMillis() - lastAdLoadTime)/1000 > (12 * 60 * 60))
		{
			loadInterstitialAd(activity);
			return;
		}

		RequestThrottle throttle = RequestThrottle.getInstance(activity);
		// Shows only when more than interval milliseconds have passed since the last show. The
		// time is stamped only after a show call returns without throwing.
		boolean isOk = System.currentTimeMillis() - throttle.lastShownTime > throttle.interval;
		if (isOk == false) return;

		try
		{
			// A local copy keeps the null check and the show on the same reference, even if
			// another load replaces the static field in between.
			InterstitialAd ad = interstitialAd;
			if (ad != null)
			{
				ad.show(activity);
				RequestThrottle.getInstance(activity).lastShownTime = System.currentTimeMillis();
			}
		}
		catch (Exception e)
		{
			// When show throws, the ad is dropped, so the next call to showInterstitialAd starts a
			// fresh load.
			interstitialAd = null;
		}
	}

	/**
	 * Serializes any object with Gson and overwrites the single stored entry. commit() writes
	 * synchronously and blocks the calling thread until the write finishes.
	 */
	public static void saveUserData(Context context, Object u)
	{
		Gson gsonU = new Gson();
		String jsonString_u = gsonU.toJson(u);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("__PREFS_OBJECT_USER__", jsonString_u);
		edit.commit();
	}
	/**
	 * Returns null when the key is missing or empty, or when the stored JSON does not parse as
	 * UserData. The value is always read back as UserData, whatever type was saved.
	 */
	@Nullable
	public static Object loadUserData(Context context)
	{
		Gson gsonU = new Gson();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String jsonString_u = "";
		// getString throws if the key holds a non-string value. In that case the catch falls back
		// to empty text, which leads to a null result.
		try { jsonString_u = preferences.getString("__PREFS_OBJECT_USER__", ""); }
		catch (Exception e1) { e1.toString(); jsonString_u = ""; }

		Object lastUser = null;
		if(!jsonString_u.equals("")) {
			try{
				lastUser = gsonU.fromJson(jsonString_u, UserData.class);
			} catch (Exception e) {
				return null;
			}
		}
		return lastUser;
	}

	/**
	 * The OK button sends an empty message with what = 0 to the handler. showTextDialogWithHandler
	 * sends 1 instead, so one handler can tell the two dialogs apart.
	 */
	public static void showDialogWithHandler(int msgId, final Activity activity, final Handler handler)
	{
		if (activity.isFinishing()) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msgId);
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				handler.sendEmptyMessage(0);
			}
		});

		// Any exception from show is swallowed, so the dialog is skipped silently.
		try
		{
			builder.show();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Unlike the other dialog helpers, show() here is not wrapped in a try, so any exception it
	 * raises reaches the caller.
	 */
	public static void showMessageDialog(Context context, int msgId)
	{
		if (context == null) return;
		if (context instanceof Activity && ((Activity) context).isFinishing()) return;

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(msgId);
		alert.setPositiveButton(context.getResources().getString(R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});

		alert.show();
	}
	public static void showStringDialog(final Context context, final String message)
	{
		if (context == null) return;
		if (context instanceof Activity && ((Activity) context).isFinishing()) return;

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(message);
		alert.setPositiveButton(context.getResources().getString(R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});

		try
		{
			alert.show();
		}
		catch (Exception e)
		{
		}
	}
	public static void showTextDialogWithHandler(final String text, final Activity activity, final Handler handler)
	{
		if (activity.isFinishing()) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(text);
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				handler.sendEmptyMessage(1);
			}
		});

		try
		{
			builder.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Replaces characters one after another and then trims. For example, "a.b#[c]$" becomes
	 * "a,b(c)*": the dot becomes a comma, # is removed, $ becomes *, and the brackets become
	 * parentheses.
	 */
	@NonNull
	public static String sanitizeName(String string_name){
		String key = string_name.replace(".", ",");
		key = key.replace("#", "");
		key = key.replace("$", "*");
		key = key.replace("[", "(");
		key = key.replace("]", ")");
		key = key.trim();
		return key;
	}
	/**
	 * Lazy caches of storage roots. A null or empty list is rebuilt on the next call, under the
	 * lock on the "RootStorage" literal.
	 */
	public static ArrayList rootDirs = null;
	public static ArrayList externalDirs = null;
	/**
	 * The first call builds the cached list in this order: internal files dir, external cache
	 * dirs, internal cache dir, external files dirs. Callers always receive a copy, so the
	 * filtering below never changes the cache. A null context returns an empty list.
	 */
	@NonNull
	public static ArrayList getStorageRoots(Context context) {
		if (context == null) return new ArrayList();

		ArrayList roots;
		// The string literal is interned, so getExternalDirs locks the same object and the two
		// caches are never built at the same time.
		synchronized ("RootStorage") {
			if (rootDirs != null && (rootDirs.size() > 0)) roots = new ArrayList(rootDirs);
			// khởi tạo lần đầu tiên
			else {
				rootDirs = new ArrayList();
				if (context.getFilesDir() != null) rootDirs.add(context.getFilesDir());

				File[] rootCaches = context.getExternalCacheDirs();
				if (rootCaches != null)
					for (File eachFileRoot : rootCaches)
						if (eachFileRoot != null)
							rootDirs.add(eachFileRoot);

				if (context.getCacheDir() != null) rootDirs.add(context.getCacheDir());
				File[] fileDirs = ContextCompat.getExternalFilesDirs(context, null);
				for (File eachFileRoot : fileDirs) if (eachFileRoot != null) rootDirs.add(eachFileRoot);
				for (int i = 0; i < rootDirs.size(); i++)
					if (rootDirs.get(i) == null) {
						rootDirs.remove(i);
						i--;
					}
				roots = new ArrayList(rootDirs);
			}
		}

		// Drops roots that AppUtils.isExternalPath flags, but never drops the last entry. For
		// example, two flagged roots leave only the second.
		for (int i = 0; i < roots.size(); i++)
			if (AppUtils.isExternalPath(((File) roots.get(i)).getAbsolutePath())){
				if(roots.size() > 1){
					roots.remove(i);
					i--;
				}
			}

		return roots;
	}
	/**
	 * Searches every storage root, in getStorageRoots order, for RootStorageFolder/parent/name.
	 * Without a parent the path is RootStorageFolder/name. Only existing files with a length above
	 * zero count, and the first match is returned. It returns null when nothing matches or the
	 * context or name is null.
	 */
	public static File findExistingFile(Context context, String parentFolder, String fileName) {
		if (context == null || fileName == null) return null;

		ArrayList founds = new ArrayList();
		String savePath = "";
		if (parentFolder == null || parentFolder.equals("")) {
			parentFolder = fileName.trim();
		} else {
			parentFolder = parentFolder.trim();
			fileName = fileName.trim();
			parentFolder = parentFolder + File.separator + fileName;
		}

		if(!parentFolder.startsWith(File.separator)){
			savePath = File.separator + parentFolder;
		}else{
			savePath = parentFolder;
		}

		String rootStorageFolder = context.getString(R.string.RootStorageFolder);
		ArrayList storageRoots = getStorageRoots(context);
		// The resource string is prefixed directly, so a parent "img" and name "a.png" become
		// RootStorageFolder followed by /img/a.png under each root.
		savePath = rootStorageFolder + savePath;
		for (Object eachRoot : storageRoots) {
			File root = (File) eachRoot;
			File eachFile = new File(root, savePath);
			if (eachFile.exists() && eachFile.length() > 0) founds.add(eachFile);
		}
		if (founds.size() > 0) return (File) founds.get(0);
		return null;
	}
	/**
	 * Keeps each external files root whose RootStorageFolder subfolder already exists or can be
	 * created. The cached list holds the root itself, not the subfolder. A null context is checked
	 * only when the cache is empty, so a filled cache is returned even for null.
	 */
	@SuppressLint("NewApi")
	@NonNull
	public static ArrayList getExternalDirs(Context context)
	{
		ArrayList roots;
		synchronized ("RootStorage")
		{
			if (externalDirs != null && (externalDirs.size() > 0)) roots = new ArrayList(externalDirs);
			else
			{
				if (context == null) return new ArrayList();
				externalDirs = new ArrayList();
				String app_folder_name = context.getString(R.string.RootStorageFolder);

				File[] fileDirs = ContextCompat.getExternalFilesDirs(context, null);
				for (File eachFileRoot : fileDirs)
				{
					if (eachFileRoot != null)
					{
						File eachFile = new File(eachFileRoot, app_folder_name);
						// A root whose subfolder cannot be created is skipped, so an unwritable
						// volume never enters the list.
						if(eachFile.exists() == false)
						{
							boolean canCreate = eachFile.mkdir();
							if(canCreate == false) continue;
							else externalDirs.add(eachFileRoot);
						}
						else{
							externalDirs.add(eachFileRoot);
						}
					}
				}

				// back-up
				if (Build.VERSION.SDK_INT < 29  || externalDirs.size() == 0) if (context.getFilesDir() != null) externalDirs.add(context.getFilesDir());
				// The internal files dir is added on API levels below 29, or as a fallback when no
				// external root qualified.
				roots = new ArrayList(externalDirs);
			}
		}

		return roots;
	}
	/**
	 * Picks the folder with the most free space. Because the comparison is >=, ties go to the
	 * later folder, so two folders with 5 GB free each select the second. The method returns the
	 * RootStorageFolder subfolder and tries to create it. If creation fails it logs and still
	 * returns the path. It returns null when the context is null or no folder exists.
	 */
	public static File getWritableDir(Context c)
	{
		if (c == null) return null;

		ArrayList folders = getSortedWritableDirs(c);
		File maxWritable = null;
		long availableBytes = 0;
		for (int i = 0; i < folders.size(); i++)
		{
			File eachFolder = (File) folders.get(i);

			if (eachFolder.getFreeSpace() >= availableBytes)
			{
				maxWritable = eachFolder;
				availableBytes = eachFolder.getFreeSpace();
			}
		}

		if (maxWritable != null)
		{
			String folderName = c.getString(R.string.RootStorageFolder);
			File f = new File(maxWritable, folderName);
			if (!f.exists()) f.mkdirs();
			if (!f.exists()) writeLog(c, "UtilStorage", "getMaxWritable_sdcard_folder Can not make dirs\n" + f.getAbsolutePath());
			return f;
		}
		else
		{
			writeLog(c, "UtilStorage", "getMaxWritable_sdcard_folder No writable dir\n");
			return maxWritable;
		}
	}

	/**
	 * getExternalDirs returns a copy, so removing entries and sorting never touch the cache. The
	 * external-path filter keeps at least one entry, as in getStorageRoots, before sorting with
	 * FileComparator(0).
	 */
	public static ArrayList getSortedWritableDirs(Context context) {
		if (context == null) return new ArrayList();
		ArrayList roots;
		roots = getExternalDirs(context);
		for (int i = 0; i < roots.size(); i++)
			if (AppUtils.isExternalPath(((File) roots.get(i)).getAbsolutePath()) && roots.size() > 1) {
				roots.remove(i);
				i--;
			}
		Collections.sort(roots, new FileComparator(0));

		return roots;
	}
	/**
	 * Builds the directory for the File but not the file itself. A leading separator on relative
	 * is stripped once, so "/img" and "img" give the same folder. It returns null when the
	 * directory cannot be created.
	 */
	@SuppressLint("NewApi")
	public static File getCacheFile(Context c, String relative, String fileName)
	{
		File out_dir = ImageLoader.getWritableDir(c);
		if (relative != null && !relative.trim().equals("")) {
			String subPath = relative.startsWith(File.separator) ? relative.substring(1) : relative;
			out_dir = new File(out_dir, subPath);
		}
		if (out_dir.exists() == false && out_dir.mkdirs() == false){
			ImageLoader.writeLog(c, "UtilStorage", "createCacheFile: mkdirs fail, disable AccessInvalidFile is safe?\n" + out_dir.getAbsolutePath());
			return null;
		}
		return new File(out_dir, fileName);
	}
	/**
	 * Returns at once, because ReportTask kind 2 runs the logging on a new thread.
	 */
	public static void writeLog(Context c, String tag, String msg)
	{
		if (c == null) return;

		new Thread(new ReportTask(c, 2, msg, tag)).start();
	}
	/**
	 * Same as writeLog, but it uses the ReportTask constructor that takes the tag before the
	 * message.
	 */
	public static void writeLogAsync(Context c, String tag, String msg)
	{
		if (c == null) return;
		new Thread(new ReportTask(c, tag, msg)).start();
	}
	public static void writeLogSafe(Context c, String tag, String msg)
	{
		if (c == null) return;
		writeLogAsync(c, tag, msg);
	}

	/**
	 * The title and message are set only when they are non-empty, so a dialog can show just the
	 * button.
	 */
	public static void showTitledDialog(String title, String content, final BaseActivityPro activity)
	{
		if (activity.isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null && !title.equals("")) builder.setTitle(title);
		if (content != null && !content.equals("")) builder.setMessage(content);
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DismissClickListener(11));

		try
		{
			builder.show();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * A resource id of 0 leaves out the message, so only the error title and the OK button appear.
	 */
	public static void showErrorDialog(Context context, final int errorMsg_StringResId)
	{
		if (context == null) return;
		if (context instanceof Activity && ((Activity) context).isFinishing()) return;

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.error);
		if (errorMsg_StringResId != 0) alert.setMessage(errorMsg_StringResId);
		alert.setPositiveButton(context.getResources().getString(R.string.ok), new DismissClickListener(14));

		try
		{
			alert.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Writes a report to the realtime database (MultiTask kind 0) under
	 * version/type/tag/date/time+device/NN, one line per node.
	 */
	public static void sendReport(Context c, final String tag, String message, final String type) {
		// Fire-and-forget: failures in MultiTask never reach the caller.
		new Thread(new MultiTask(c, tag, message, type, 0)).start();
	}
	/**
	 * Copies an asset file or folder tree to out_dir/srcPath. It returns an empty string on
	 * success, or error texts joined by newlines. AssetManager.list returns an empty array for a
	 * plain file, which is how files and folders are told apart.
	 */
	@SuppressLint("NewApi")
	@NonNull
	public static String copyAssetRecursive(AssetManager assetManager, Context context, String srcPath, File out_dir)
	{
		if (context == null || assetManager == null || srcPath == null) return "copyDirAsset on null";
		String[] files = null;
		try
		{
			files = assetManager.list(srcPath);
		}
		catch (Exception e)
		{
			return e.toString();
		}

		if (files == null || files.length == 0) // file
		{
			String fileErrors = "";
			File f = new File(out_dir, srcPath);
			if (!f.getParentFile().exists() && !f.getParentFile().mkdirs())
				return "copyFileAsset Can not create folder\n" + f.getParentFile().getAbsolutePath();

			// The old target is deleted first so that the rename from .part below can succeed. The
			// copy is written to .part, so an interrupted copy never sits under the final name.
			f.delete();

			File outFile_part = new File(out_dir, srcPath + ".part");
			InputStream in = null;
			OutputStream out = null;
			byte[] buffer = null;
			int read;
			int totalCopy = 0;
			try
			{
				in = assetManager.open(srcPath);
				out = new FileOutputStream(outFile_part);
				buffer = new byte[4096];
				// read returns -1 at the end of the stream, and zero-length reads write nothing.
				while ((read = in.read(buffer)) > -1)
                {
                    if(read > 0){
                        totalCopy += read;
                        out.write(buffer, 0, read);
                    }
                }
			}
			catch (Exception e)
			{
				fileErrors = "copyFileAsset Read and write\n" + outFile_part.getAbsolutePath() + "\n#" + outFile_part.length() + "\n" + e;
			}

			// Both streams are closed whether or not the copy failed. Close errors are only logged
			// and do not enter the returned error text.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					ImageLoader.writeLog(context, "UtilStorage", "copyFileAsset close in\n" + e);
				}
			}
			if (out != null)
			{
				try
				{
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
					ImageLoader.writeLog(context, "UtilStorage", "copyFileAsset flush and close out\n" + e);
				}
			}

			// The rename result is not part of the return value. A missing file after the rename
			// is only logged, and the method still returns an empty string.
			if (fileErrors.equals(""))
			{
				boolean renamePart = outFile_part.renameTo(f);
				if (!f.exists()) // có lẽ ko gặp lỗi
				{
					ImageLoader.writeLog(context, "UtilStorage", "copyFileAsset success but result file not exist\n" + f.getAbsolutePath() + "\ntotalCopy = " + totalCopy + "\nfileSize = " + f.length() + "\nrename = " + renamePart + "\n" + fileErrors);
				}
			}
			else
			{
				outFile_part.delete(); // xoá đi cho đỡ bị sau này
			}

			return fileErrors;
		}
		else
		{
			File f = new File(out_dir, srcPath);
			if (!f.exists() && !f.mkdirs())
				return "copyDirAsset Can not make dir\n" + f.getAbsolutePath(); // Could not make folder
			String errors = "";
			for (String file : files)
			{
				// Children are joined with "/", the separator asset paths use. For example,
				// "sounds" with child "a.mp3" copies to out_dir/sounds/a.mp3.
				String result = copyAssetRecursive(assetManager, context, srcPath + "/" + file, out_dir);
				if (result.equals("") == false) errors = errors + "\n" + result;
			}
			return errors;
		}
	}
	public static void loadFirestoreImage(AppCompatActivity activity, String url, ImageView imageView)
	{
		if (imageView != null && url != null)
		{
			// Center crop only, with all disk cache modes enabled. The URL goes through
			// WebHosts.resolve before loading.
			RequestOptions transform = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop()));
			Glide.with(activity).load(WebHosts.resolve(url)).apply(transform).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		}
	}
	/**
	 * With useCenterCrop, a center crop and rounded corners of R.dimen.cornerRadius are applied,
	 * and the radius is truncated to whole pixels. Without it, the call goes to the overload that
	 * applies no transformation.
	 */
	public static void loadFirestoreImageWithGlide(boolean useCenterCrop, Context context, String url, ImageView imageView, RequestListener<Drawable> listener)
	{
		if (useCenterCrop)
		{
			if (imageView != null && context != null && url != null)
			{
				float cornerRadiusDimension = context.getResources().getDimension(R.dimen.cornerRadius);
				int cornerRadiusPixel = (int) cornerRadiusDimension;
				MultiTransformation multipleTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadiusPixel));
				RequestOptions requestOptions = new RequestOptions().transform(multipleTransformation);
				// The "http" test runs on the raw URL and also matches "https". Other sources
				// bypass both the disk and memory caches, so each load reads the source again.
				RequestBuilder<Drawable> stringRequestBuilder = Glide.with(context).load(WebHosts.resolve(url)).apply(requestOptions)
									.diskCacheStrategy(url.startsWith("http") ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
									.skipMemoryCache(!url.startsWith("http"));
				// Only the listener passed in is registered; null clears any.
				stringRequestBuilder = stringRequestBuilder.listener(listener);
				stringRequestBuilder.into(imageView);
			}
		}
		else
		{
			loadFirestoreImageWithGlide(context, url, imageView, listener);
		}
	}
	/**
	 * Unlike the overload above, this one attaches the listener only when it is non-null.
	 */
	public static void loadFirestoreImageWithGlide(Context context, String url, ImageView imageView, RequestListener<Drawable> listener)
	{
		if (imageView != null && context != null && url != null)
		{
			RequestBuilder<Drawable> stringRequestBuilder = Glide.with(context).load(WebHosts.resolve(url))
					.diskCacheStrategy(url.startsWith("http") ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
					.skipMemoryCache(!url.startsWith("http"));
			if(listener != null){
				stringRequestBuilder = stringRequestBuilder.listener(listener);
			}
			stringRequestBuilder.into(imageView);
		}
	}
	public static void loadFirestoreImageResource(AppCompatActivity activity, int resource, ImageView imageView)
	{
		// A resource id of zero or below loads nothing.
		if (imageView != null && resource > 0)
		{
			RequestOptions transform = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop()));
			Glide.with(activity).load(resource).apply(transform).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		}
	}
	public static void loadRoundedImageResource(Context context, int resource, ImageView imageView, RequestListener<Drawable> listener)
	{
		if (imageView != null && context != null && resource != 0)
		{
			// 6dp corner radius converted to pixels
			int cornerRadiusPixel = (int) TypedValue.applyDimension(1, 6, context.getResources().getDisplayMetrics());
			RequestOptions transform = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadiusPixel)));
			RequestBuilder<Drawable> resourceRequestBuilder = Glide.with(context).load(resource).apply(transform)
					.diskCacheStrategy(DiskCacheStrategy.NONE);
			// Only the listener passed in is registered; null clears any.
			resourceRequestBuilder = resourceRequestBuilder.listener(listener);
			resourceRequestBuilder.into(imageView);
		}
	}

	public static int randomInt(int max)
	{
		double rand = Math.random();
		// Result is from 0 to max inclusive. For example, max 5 gives floor(rand * 6),
		// so 0..5. Any negative max ends up as 0 after the clamps.
		int random = (int) (rand * (max + 1) + 0);
		if (random > max) random = max;
		if (random < 0) random = 0;
		return random;
	}

	// A random double from min (inclusive) to max (exclusive).
	public static double randomInRange(double min, double max)
	{
		return min + Math.random() * (max - min);
	}
	public static void shuffleList(ArrayList list)
    {
        // advance the random generator a time-dependent number of steps
        for (int i = 0; i < System.currentTimeMillis() % 100; i++) Math.random();

        int maxShuffle = 300;
        // Lists of one or two items are never swapped. Each of the 300 rounds swaps two random
        // positions, and rounds that pick the same position still count.
        if (list.size() > 2)  // neu co 3 item
        {
            int totalShuffle = 0;
            for (totalShuffle = 0; totalShuffle < maxShuffle; totalShuffle++)
            {
                int shuffleMaxIndex = list.size() -1;
                int pos = randomInt(shuffleMaxIndex);
                int targetPos = randomInt(shuffleMaxIndex);
                if(targetPos == pos) continue;
                Collections.swap(list, pos, targetPos);
            }
        }

        // Lists longer than 300 lose their tail. A list of 350 items keeps indices 0 to 299 after
        // the shuffle.
        int keepCount = Math.min(maxShuffle, list.size());
        while (keepCount < list.size())
            list.remove(keepCount);
    }

	/**
	 * Below API 29 the method returns without hiding anything. Premium users, a false
	 * AppUtils.canLoadAd or an empty unit id hide the wrapper's parent. Otherwise the method sizes
	 * an anchored adaptive banner, puts it in the wrapper and loads it.
	 */
	@SuppressLint("NewApi")
	public static void loadBannerAd(Activity activity, final ViewGroup adaptive_banner_wrapper)
	{
		if (adaptive_banner_wrapper == null || activity == null) return;
		String adUnitId = activity.getString(R.string.ad_unit_id_adaptive_banner);
		if (Build.VERSION.SDK_INT < 29) return;
		if (adUnitId == null) return;

		if (LanguageUtils.isPremium(activity) || !AppUtils.canLoadAd(activity) || adUnitId.equals(""))
		{
			((ViewGroup) adaptive_banner_wrapper.getParent()).setVisibility(View.GONE);
		}
		else
		{
			AdView adView = new AdView(activity);
			android.view.Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;
			int width = adaptive_banner_wrapper.getWidth();
			// A wrapper that is not laid out yet reports width 0, so the full screen width is used
			// instead.
			float adWidthPixels = width == 0 ? outMetrics.widthPixels : width;
			int adWidth = (int) (adWidthPixels / density);

			// anchored adaptive banner size for the current screen height
			Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
			DisplayMetrics screenMetrics;
			int screenHeightDp;
			if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null)
				screenHeightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
			else
				screenHeightDp = -1;

			AdSize adSize;
			if (screenHeightDp == -1)
			{
				adSize = AdSize.BANNER;
			}
			else
			{
				// The height follows width brackets, is capped at the smaller of 90 and 15% of the
				// screen height, and is floored at 50. For example, 360 dp on an 800 dp screen
				// gives 360 / 320 * 50 = 56.25, rounded to 56 and within the cap of 90. 700 dp
				// gives 87, and on a 500 dp screen that is capped to 75.
				int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
				int adHeight;
				if (adWidth > 655) adHeight = Math.round(adWidth / 728.0F * 90.0F);
				else if (adWidth > 632) adHeight = 81;
				else if (adWidth > 526) adHeight = Math.round(adWidth / 468.0F * 60.0F);
				else if (adWidth > 432) adHeight = 68;
				else adHeight = Math.round(adWidth / 320.0F * 50.0F);
				adHeight = Math.max(Math.min(adHeight, maxHeight), 50);
				adSize = new AdSize(adWidth, adHeight);
			}
			adView.setAdSize(adSize);
			if (adView.getAdUnitId() != null)
				throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
			adView.setAdUnitId(adUnitId);

			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans the wrapper's
			// width.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
			adView.setLayoutParams(layoutParams);
			adView.setAdListener(new BannerAdListener(adaptive_banner_wrapper));
			adaptive_banner_wrapper.setVisibility(View.VISIBLE);
			// Emptying the wrapper before adding keeps only one AdView when the method runs again.
			adaptive_banner_wrapper.removeAllViews();
			adaptive_banner_wrapper.addView(adView);

			activity.getPackageName();
			Bundle bundle = new Bundle();
			bundle.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
			adView.loadAd(adRequest);
		}
	}
	/**
	 * Nothing is checked for null here. Results are never cached on disk.
	 */
	public static void loadCacheImage(Context context, String url, ImageView imageView)
	{
		// shared options are built once and locked
		Glide.with(context).load(WebHosts.resolve(url)).apply(RequestOptions.fitCenterTransform()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}

	/**
	 * OK goes to DialogClickHandler with code 6, and Cancel only closes the dialog. There is no
	 * isFinishing check, and exceptions from show are not caught.
	 */
	public static void showConfirmDialog(Activity activity, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton(R.string.ok, new DialogClickHandler(activity, 6));
		alertDialogBuilder.setNegativeButton(R.string.Cancel, (OnClickListener) null);
		alertDialogBuilder.show();
	}

	public static boolean playSound(Context context, String path)
	{
		if (path == null || path.equals("") || context == null) return false;
		try
		{
			// If MediaPlayer.create returns null, the next call throws and the result is false.
			// True means playback started, not that it finished.
			MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Each player releases itself when playback ends, so callers keep no reference
					// to it.
					mp.release();
				}
			});
			player.start();
		}
		catch (Exception e)
		{
			e.toString();
			return false;
		}

		return true;
	}

	/**
	 * Shows a short toast, and a null context is ignored.
	 */
	public static void showToast(Context context, int messageId)
	{
		if (context == null) return;
		android.widget.Toast.makeText(context, messageId, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns a value from 'from' inclusive up to 'to' exclusive. It uses a new java.util.Random
	 * on each call instead of Math.random as in randomInRange.
	 */
	public static double randomDouble(double from, double to)
	{
		Random random = new Random();
		return random.nextDouble() * (to - from) + from;
	}

}
