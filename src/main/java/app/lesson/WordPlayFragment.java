/*
 * Shows a lesson's word list and checks that its audio pack is on the device. onCreate reads the
 * ClassEntry argument and finishes the activity when it is missing, and onCreateView builds the
 * list. onResume starts a background load with message id 3 and the entry id, and the result comes
 * back to the handler. onActivityCreated searches each storage root for the entry's audio folder.
 * If no root qualifies, it either warns that there is no network or opens the download screen with
 * two mirror URLs and a target zip path, and onActivityResult reports the outcome with a toast.
 */
package app.lesson;

import app.util.StringUtils;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.game.DismissClickListener;
import app.task.DataLoadTask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.ClassEntry;
import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.WebserviceMess;

import java.io.File;
import java.util.ArrayList;

public class WordPlayFragment extends Fragment {
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Set from the arguments in onCreate, and onActivityCreated and onResume read its id without
     * checking, so they depend on onCreate having set it.
     */
    public ClassEntry entry;
    /**
     * Built with the fragment, so it already exists when onResume hands it to the load task. It is
     * bound to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler(new WordPlayCallback(this));
    public AdapterHost adapterHost;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Context context = getContext();
        // Example: entry id 7 gives data/7_v1/audio, written with the platform's path separator.
        String path = "data" + File.separator + entry.getId() + "_v1" + File.separator + "audio";
        File found = null;
        if (context != null && path != null && !path.equals("")) {
            ArrayList<File> storageDirs = ImageLoader.getStorageRoots(context);
            String appFolder = context.getString(R.string.app_name_folder);
            for (File parent : storageDirs) {
                // Each root is joined with the normalized app folder name and the relative path,
                // and the first root whose folder passes the file-count test is used.
                File file = new File(parent, StringUtils.joinPath(StringUtils.normalize(appFolder), File.separator, path));
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // the audio pack counts as installed once the folder holds at least 50 files
                    if (files != null && files.length >= 50) {
                        found = file;
                        break;
                    }
                }
            }
        }
        // isAdded is checked so that getActivity is available for the dialog or the intent.
        if (found == null && isAdded()) {
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_warning);
                builder.setMessage(R.string.dialog_msg_no_internet).setPositiveButton(android.R.string.ok, new DismissClickListener(3)).setCancelable(false).show();
            } else {
                Intent intent = new Intent(getActivity(), ActivityDownloadLibs.class);
                String zipFileName = null;
                // Both mirror URLs are built from the entry id with the same suffix, and the
                // download screen receives both.
                String url = StringUtils.buildUrl(entry.getId(), "https://cdn1.example/word_play/", "_v1.zip");
                String url2 = StringUtils.buildUrl(entry.getId(), "https://cdn2.example/word_play/", "_v1.zip");
                // Only ids 6 to 13 get a zip name, for example 9 gives 9_v1.zip. Any other id
                // leaves it null, and that null is passed to getCacheFile as it is.
                switch (entry.getId()) {
                    case 6:
                        zipFileName = "6_v1.zip";
                        break;
                    case 7:
                        zipFileName = "7_v1.zip";
                        break;
                    case 8:
                        zipFileName = "8_v1.zip";
                        break;
                    case 9:
                        zipFileName = "9_v1.zip";
                        break;
                    case 10:
                        zipFileName = "10_v1.zip";
                        break;
                    case 11:
                        zipFileName = "11_v1.zip";
                        break;
                    case 12:
                        zipFileName = "12_v1.zip";
                        break;
                    case 13:
                        zipFileName = "13_v1.zip";
                        break;
                }
                intent.putExtra("url", url);
                intent.putExtra("url2", url2);
                intent.putExtra("unzip", true);
                File dataFile = ImageLoader.getCacheFile(getContext(), "data", zipFileName);
                // When getCacheFile returns null, the download does not start and the storage
                // toast is shown instead.
                if (dataFile == null) {
                    Toast.makeText(getActivity(), R.string.dialog_title_sd, Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("des", dataFile.getAbsolutePath());
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            // Result 200 shows the download toast and result 3 shows the storage toast, and any
            // other result is ignored.
            if (resultCode == 200) {
                Toast.makeText(getActivity(), R.string.dialog_title_download, Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(getActivity(), R.string.dialog_title_sd, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            entry = (ClassEntry) args.getSerializable("entry");
        }
        if (entry == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the layout params on the root element are not applied
        // against a container.
        View vRoot = layoutInflater.inflate(R.layout.fragment_listviewpager, null);
        recyclerView = vRoot.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyView = vRoot.findViewById(R.id.tvEmpty);
        return vRoot;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the list loads again each time the fragment comes back to the
        // foreground.
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(3);
        webserviceMess.setData(entry.getId());
        new DataLoadTask(getActivity(), handler, webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The empty body with no super call adds nothing to the saved state.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }
}
