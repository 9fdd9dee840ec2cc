/*
 * Lets the user browse the device's photos by folder and pick up to a limit of them, then hands
 * the picked URIs to another screen. onCreate reads the limit from the "max" extra and starts a
 * photo loader chosen by platform level. When loading finishes, showPhotos fills the folder list
 * from the shared AppConfig.loadedInfo. Tapping a folder shows its photos in one
 * PhotoGridFragment. Each photo chosen there is added to the choose bar and the counter text is
 * refreshed. onUrisSelected opens the activity named by the "target" extra with the URIs as
 * strings.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.PhotoLibrary;
import unnamed.GridItem;
import unnamed.PhotoLibraryCallback;
import unnamed.LegacyPhotoLoader;
import unnamed.LifecycleHelper;
import unnamed.LoaderOptions;
import unnamed.PhotoFolderAdapter;
import unnamed.PhotoGridFragment;
import unnamed.PhotoLoader;

import vbl.photogridcollagemixer.splash.MainActivity;

/**
 * Acts as the grid fragment's callback (photo taps) and the choose bar's listener (selection
 * results), so both report back through this activity.
 */
public class FC_SinglePhotoSelectorActivity extends FC_FragmentActivityTemplate implements
        PhotoGridFragment.Callback, FC_PhotoChooseBarView.OnChooseClickListener
{
    PhotoFolderAdapter folderAdapter;
    PhotoGridFragment previewFragment;

    ListView folderListView;

    FC_PhotoChooseBarView chooseBar;

    ImageView okButton;
    TextView selectedCountText;
    /**
     * Format string from R.string.photo_selected, filled with the chosen count and then the limit.
     */
    String selectedFormat;
    /**
     * Default limit of one photo, used until onCreate applies the "max" extra.
     */
    int maxCount = 1;
    int currentCount = 1;

    TextView titleText;
    ImageView backButton;


    /**
     * Makes a new adapter on each call and wires it to the list view before giving it data. A null
     * library only shows a toast and leaves the list as it was.
     */
    private void showPhotos(PhotoLibrary bucket)
    {

        Log.v("Finishhhh............","........");
        // Reads AppConfig.loadedInfo directly, so it runs before the null check on the argument.
        Log.e("Size:", AppConfig.loadedInfo.getItems().size()+"");

        if (bucket != null)
        {
            Log.v("lb",String.valueOf(bucket.getItems().size()));
            folderAdapter = new PhotoFolderAdapter(this);
            if (folderListView != null)
            {
                folderAdapter.setListView(folderListView);
            }
            folderAdapter.setData(bucket);
            folderListView.setAdapter(folderAdapter);
        } else
        {
            Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
        }
    }

    public Context asContext()
    {
        return this;
    }

    @Override
    public void updateSelectedText()
    {
        // Recomputes the label from the choose bar's current item count. With two photos chosen
        // and a limit of three, the placeholders get 2 and 3.
        selectedCountText.setText(String.format(selectedFormat, chooseBar.getItemCount(), maxCount));
    }

    /**
     * Needs selectedCountText and chooseBar already found, which is why onCreate calls it last. It
     * resets the label to zero chosen and passes the limit on to the choose bar.
     */
    public void setMaxCount(int maxCount)
    {
        selectedCountText.setText(String.format(selectedFormat, 0, maxCount));
        chooseBar.setMax(maxCount);
        this.maxCount = maxCount;
    }

    @Override
    public void onPhotoChosen(GridItem gridImage, View view)
    {
        // The choose bar holds the selection, and the label is rebuilt from its count rather than
        // from a counter kept here.
        chooseBar.addItem(gridImage);
        selectedCountText.setText(String.format(selectedFormat, chooseBar.getItemCount(), maxCount));
    }


    @Override
    public void onUrisSelected(List<Uri> uris)
    {
        // Opens the collage screen MainActivity chose, with the chosen photos in the order chosen.
        ArrayList<String> uriStrings = new ArrayList<>();
        for (Uri uri : uris)
        {
            uriStrings.add(uri.toString());
        }
        startActivity(new Intent().setClassName(this, getIntent().getStringExtra("target"))
                .putStringArrayListExtra("uris", uriStrings));
    }

    @Override
    public void onUrisAndPhotosSelected(List<Uri> uris, List<GridItem> photos)
    {

    }

    protected void onIndexChanged(int newIndex)
    {

    }

    public void setCurrentCount(int currentCount)
    {
        this.currentCount = currentCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_multi_selector);

        if (AppConfig.isAdEnabled(this))
        {

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdUnitId);
            RelativeLayout adContainer = findViewById(R.id.adView);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // This call, plus the one in onStart, is matched by the calls in onStop and onDestroy, so
        // starts and stops stay paired.
        LifecycleHelper.onStart();
        folderListView = findViewById(R.id.listView1);
        okButton = findViewById(R.id.btOK);

        selectedFormat = getResources().getString(R.string.photo_selected);
        selectedCountText = findViewById(R.id.tx_middle);
        // Shows 0 of the default limit until setMaxCount replaces it at the end of onCreate.
        selectedCountText.setText(String.format(selectedFormat, 0, maxCount));

        okButton.setOnClickListener(new ChooseConfirmListener());


        // Older platforms use the legacy loader, newer ones the shared loader instance
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            LegacyPhotoLoader legacyLoader = new LegacyPhotoLoader(asContext(), new LoaderOptions());
            legacyLoader.setCallback(new LegacyLoadListener());
            legacyLoader.load();
        } else
        {
            // The shared loader is initialised here and torn down again by PostLoadListener once
            // it has delivered.
            PhotoLoader.init(this, new LoaderOptions());
            PhotoLoader instance = PhotoLoader.getInstance();
            instance.setCallback(new PostLoadListener());
            instance.startLoad();
        }

        titleText = findViewById(R.id.tx_title);

        backButton = findViewById(R.id.btBack);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Clears any activities above an existing MainActivity instead of stacking a new
                // one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        chooseBar = findViewById(R.id.photoChooseBarView1);
        chooseBar.setOnChooseClickListener(this);

        // Folder taps rely on folderAdapter, which is only set once a load has completed.
        folderListView.setOnItemClickListener(new PhotoItemClickListener());
        // Falls back to the current limit of 1 when the intent has no "max" extra.
        setMaxCount(getIntent().getIntExtra("max", maxCount));

    }


    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Each field is released and then nulled, so the null checks below skip any part whose
        // setup never ran.
        LifecycleHelper.onStop();
        if (folderAdapter != null)
        {
            folderAdapter.release();
        }
        folderAdapter = null;

        if (previewFragment != null)
        {
            previewFragment.clear();
        }
        previewFragment = null;
        if (chooseBar != null)
        {
            chooseBar.release();
        }
        chooseBar = null;
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        LifecycleHelper.onStart();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        LifecycleHelper.onStop();
        super.onStop();
    }


    /**
     * Ignores the library passed in and shows AppConfig.loadedInfo. It then releases the singleton
     * loader before notifying the activity.
     */
    class PostLoadListener implements PhotoLibraryCallback
    {

        @Override
        public void onLibraryLoaded(PhotoLibrary folder)
        {
            showPhotos(AppConfig.loadedInfo);
            PhotoLoader.destroy();
            FC_SinglePhotoSelectorActivity.this.onPhotosLoaded();
        }
    }

    /**
     * Same as PostLoadListener, but with no shared loader to release.
     */
    class LegacyLoadListener implements PhotoLibraryCallback
    {

        @Override
        public void onLibraryLoaded(PhotoLibrary folder)
        {
            showPhotos(AppConfig.loadedInfo);
            FC_SinglePhotoSelectorActivity.this.onPhotosLoaded();
        }
    }

    class PhotoItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            // The adapter item at a folder position is that folder's photo list.
            List photoList = (List) folderAdapter.getItem(position);
            // The first tap creates the grid fragment and adds it to the container. Later taps
            // reuse the same fragment, clearing it and refilling it with the new folder's photos.
            if (previewFragment == null)
            {
                previewFragment = new PhotoGridFragment();
                previewFragment.setContext(FC_SinglePhotoSelectorActivity.this);
                previewFragment.setCallback(FC_SinglePhotoSelectorActivity.this);
                previewFragment.setPhotos(photoList, false);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, previewFragment).commitAllowingStateLoss();
            } else
            {
                previewFragment.clear();
                previewFragment.setContext(FC_SinglePhotoSelectorActivity.this);
                // Passes true here, while the first fill passes false.
                previewFragment.setPhotos(photoList, true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(previewFragment);
                transaction.commitAllowingStateLoss();
            }
            // The folder list stays visible whichever branch ran.
            folderListView.setVisibility(View.VISIBLE);
        }
    }

    class ChooseConfirmListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            // Hands confirmation to the choose bar, which owns the chosen items.
            chooseBar.confirmSelection();
        }
    }
}
