/*
 * Hosts an image editor in which a background picture, drawn by a StickerSurfaceView, is changed
 * with filter, brightness, flip, rotate, crop and sticker tools and then saved as a JPEG whose
 * path is returned. The edit state lives in three bitmaps: originBgBitmap is the decoded input,
 * currentBitmap the last committed result, and holderBitmap a pending edit shown while a submenu
 * is open. Most tool buttons swap a submenu into menuContain and relabel the save button Done.
 * done() then commits or drops the pending edit and relabels it Save, and save() composites the
 * stickers over the background, resizes, writes and finishes.
 */
package com.drabevex.ImageEditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.edmodo.cropper.CropImageView;
import com.drabevex.ImageEditor.Effects.Effects;
import com.drabevex.ImageEditor.ImageManagment.ImageManageMent;
import com.drabevex.ImageEditor.ListView.ListViewData;
import com.drabevex.ImageEditor.ListView.OnItemRecycleViewClickListener;
import com.drabevex.ImageEditor.ListView.RecycleViewAdapter;
import com.drabevex.ImageEditor.Sticker.Sticker;

import java.util.ArrayList;

public class EditorActivity extends Activity {

    // ___________ Variable ______________
    public static final String APP_NAME = "folder_name";
    /**
     * Intent extra keys. IMAGEPATH names the picture to edit, REQUIRE_W and REQUIRE_H give the
     * size of the saved output, and APP_NAME gives the folder title passed to createSaveFile.
     */
    public static final String IMAGEPATH = "image_path";
    public static final String REQUIRE_W = "width";
    public static final String REQUIRE_H = "height";
    private FrameLayout menuContain;
    private RecyclerView effectContainer, stickerContainer;
    private ScrollView mainMenu;
    private LinearLayout flipContainer, adjustContainer;
    private CropImageView cropImageView;
    private Button saveBtn;
    private SeekBar seekBrightness;
    /**
     * width and height hold the screen size used to fit a cropped picture. newWidth and newHeight
     * are the output size from the intent and stay 0 when those extras are absent.
     */
    int width, height, newWidth, newHeight;
    LinearLayoutManager layoutManagerEffect, layoutManagerSticker;

    private int mCurrentEffect;
    /**
     * adjustBitmap is the fixed base each brightness step starts from. fullResultBitmap is the
     * background with the stickers drawn in, rebuilt by createPreViewImage.
     */
    private Bitmap holderBitmap, originBgBitmap, currentBitmap, fullResultBitmap, adjustBitmap;
    private Effects effect;
    private ProgressDialog progressDialog;
    private Paint paint;

    private RecycleViewAdapter adapterFilter,adapterSticker;
    private StickerSurfaceView stickerLayer;
    private EffectTask effectTask;
    /**
     * Tells whether adjustBitmap has been captured for the current brightness session. It is
     * cleared on entering the adjust menu and on reset.
     */
    private boolean firstAdjust = false;

    private String[] stickerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        stickerLayer = (StickerSurfaceView) findViewById(R.id.stickerSurface);
        saveBtn = (Button) findViewById(R.id.done);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        mCurrentEffect = R.string.effect_none;
        effect = new Effects();

        // Loaded before initMenu, which builds the sticker menu from this array.
        stickerList = ImageManageMent.loadStickerAssets(this);

        // End variable
        initScreenDisplay();
        initBackground();
        initMenu();
    }

    // ################### Button onclick #####################
    // ________________________________________________________
    public void onClick(View v) {
        // Dispatches the buttons wired to this handler by view id. The save button's text chooses
        // between committing an edit (Done) and writing the file (Save).
        int id = v.getId();
        if (id == R.id.filter) {
            menuContain.removeAllViews();
            menuContain.addView(effectContainer);
            updateSaveBtn("Done");
        } else if (id == R.id.adjust) {
            // firstAdjust is cleared before the slider is moved back to 127, so the first progress
            // change from here on captures a fresh brightness base.
            firstAdjust = false;
            seekBrightness.setProgress(127);
            holderBitmap = null;
            menuContain.removeAllViews();
            menuContain.addView(adjustContainer);
            updateSaveBtn("Done");
        } else if (id == R.id.crop) {
            // Cropping works on the full composite. createPreViewImage bakes the stickers into
            // fullResultBitmap, which the crop view then shows while the menu is hidden.
            menuContain.setVisibility(View.INVISIBLE);
            createPreViewImage();
            updateSaveBtn("Done");
            // -____Crop Image ____- //
            cropImageView.setVisibility(View.VISIBLE);
            cropImageView.setImageBitmap(fullResultBitmap);

        } else if (id == R.id.flip) {
            // The pending edit starts from the committed picture unless one is already in
            // progress, so flips stack on earlier uncommitted changes.
            if (holderBitmap == null) holderBitmap = currentBitmap;
            updateSaveBtn("Done");
            menuContain.removeAllViews();
            menuContain.addView(flipContainer);

        }else if (id == R.id.sticker) {
            updateSaveBtn("Done");
            menuContain.removeAllViews();
            menuContain.addView(stickerContainer);

        } else if (id == R.id.rotate) {
            if (holderBitmap == null) holderBitmap = currentBitmap;
            // Each tap turns the pending bitmap a further 90 degrees. Rotate leaves the save
            // button's label as it is.
            holderBitmap = effect.rotate(holderBitmap, 90f);
            stickerLayer.setBG(holderBitmap);
            stickerLayer.invalidate();
        } else if (id == R.id.flip_horizontal) {
            // Flips act on the pending bitmap that the flip button set up. The second argument
            // picks the axis: 2 here and 1 for vertical.
            holderBitmap = effect.flip(holderBitmap, 2);
            stickerLayer.setBG(holderBitmap);
            stickerLayer.invalidate();
        } else if (id == R.id.flip_vertical) {
            holderBitmap = effect.flip(holderBitmap, 1);
            stickerLayer.setBG(holderBitmap);
            stickerLayer.invalidate();
        } else if (id == R.id.reset) {
            // Drops all committed edits and any pending one: an open submenu goes on from the
            // original, and the next brightness change captures its base again.
            currentBitmap = originBgBitmap;
            if (holderBitmap != null) holderBitmap = currentBitmap;
            firstAdjust = false;
            stickerLayer.setBG(currentBitmap);
            stickerLayer.invalidate();
        } else if (id == R.id.done) {
            if(saveBtn.getText().equals("Done")){
                done(false);
            }else {
                save();
            }
        }
    }

    /**
     * Always drops sticker focus first. Only the labels Done and Save change the button, and any
     * other text is ignored.
     */
    private void updateSaveBtn(String status) {
        stickerLayer.clearStickerFocus();
        if (status.equals("Done") || status.equals("Save")) {
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setText(status);
        }
    }
    // --------------------------------------------------------

    // End onclick _________________________________________________________________________________

    // ########################## INIT SOURCE TYPE ###########################
    // ---------------------------------------------------------------------
    public void initBackground(){
        // The input is decoded at full size. All three bitmaps start as the same object, so a
        // first Done without an edit commits it unchanged.
        String imagePath = getIntent().getStringExtra(IMAGEPATH);
        originBgBitmap = BitmapFactory.decodeFile(imagePath);
        holderBitmap = originBgBitmap;
        currentBitmap = originBgBitmap;
        System.gc();
        stickerLayer.setBG(originBgBitmap);
    }

    private void initScreenDisplay() {
        // Screen size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // These screen pixels later bound the cropped picture in done().
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        try {
            newWidth = getIntent().getIntExtra(REQUIRE_W, newWidth);
            newHeight = getIntent().getIntExtra(REQUIRE_H, newHeight);
        } catch (Exception e) {}
    }

    public void initMenu(){
        //___________ Main Menu Init  _____________________
        mainMenu = (ScrollView) getLayoutInflater().inflate(R.layout.mainmenu_selection, null);

        //_____________ Effect menu init _________________
        final String effectNameArr[];
        // filterArr holds the labels and effectNameArr the names, paired by index. Each name also
        // selects a thumb_ drawable and a string resource.
        final String filterArr[] = getResources().getStringArray(R.array.effect_array);
        effectContainer = (RecyclerView) this.getLayoutInflater().inflate(R.layout.sticker_listview, null);
        layoutManagerEffect = new LinearLayoutManager(this);
        layoutManagerEffect.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectContainer.setHasFixedSize(false);
        effectContainer.setLayoutManager(layoutManagerEffect);
        effectContainer.setItemAnimator(new DefaultItemAnimator());

        final ArrayList<ListViewData> filterList = new ArrayList<ListViewData>();
        effectNameArr = getResources().getStringArray(R.array.effect_name_array);
        for (int i = 0; i < filterArr.length; i++) {
            int id = getResources().getIdentifier(
                    "thumb_" + effectNameArr[i], "drawable",
                    getPackageName());
            filterList.add(new ListViewData(id, filterArr[i]));
        }
        adapterFilter = new RecycleViewAdapter(filterList,this);
        adapterFilter.setOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(ListViewData data, int position) {
                // The effect is identified by the string resource id looked up from its name. A
                // running EffectTask is cancelled before a new one starts.
                mCurrentEffect = getResources().getIdentifier(effectNameArr[position], "string", getPackageName());
                if (effectTask == null) {
                    effectTask = new EffectTask();
                    effectTask.execute();
                } else {
                    if (effectTask.getStatus() == AsyncTask.Status.RUNNING)
                        effectTask.cancel(true);
                    effectTask = new EffectTask();
                    effectTask.execute();
                }
            }
        });
        effectContainer.setAdapter(adapterFilter);
        //____________ brightness adjustment init  _________________
        adjustContainer = (LinearLayout) this.getLayoutInflater().inflate(R.layout.menu_adjustment, null);
        seekBrightness = (SeekBar) adjustContainer.findViewById(R.id.seekBar2);
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The base is captured once per session, so each step applies brightness to the
                // same picture instead of compounding. Example: moving to 150 and then to 100
                // gives createBrightness(base, 100), not a result derived from the 150 image.
                if (!firstAdjust) {
                    firstAdjust = true;
                    if (holderBitmap == null) adjustBitmap = currentBitmap;
                    else adjustBitmap = holderBitmap;
                }
                holderBitmap = effect.createBrightness(adjustBitmap, progress);
                stickerLayer.setBG(holderBitmap);
                stickerLayer.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        //_________________ filp menu init _________________
        flipContainer = (LinearLayout) this.getLayoutInflater().inflate(R.layout.menu_flip, null);
        //_________________ sticker menu init _________________
        stickerContainer = (RecyclerView) this.getLayoutInflater().inflate(R.layout.sticker_listview, null);
        layoutManagerSticker = new LinearLayoutManager(this);
        layoutManagerSticker.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerContainer.setHasFixedSize(false);
        stickerContainer.setLayoutManager(layoutManagerSticker);
        stickerContainer.setItemAnimator(new DefaultItemAnimator());

        // This local list shadows the field of the same name. this.stickerList is the asset array
        // loaded in onCreate.
        final ArrayList<ListViewData> stickerList = new ArrayList<ListViewData>();
        for (int i = 0; i < this.stickerList.length; i++) {
            stickerList.add(new ListViewData(this.stickerList[i], ""));
        }
        adapterSticker = new RecycleViewAdapter(stickerList, this);
        stickerContainer.setAdapter(adapterSticker);
        adapterSticker.setOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(ListViewData data, int position) {
                // Entries with a drawable resource id become resource stickers. All others are
                // loaded from their asset path.
                if(stickerList.get(position).getResourceId() != 0){
                    stickerLayer.addSticker(new Sticker(EditorActivity.this, stickerList.get(position).getResourceId()));
                }else {
                    stickerLayer.addSticker(new Sticker(EditorActivity.this, stickerList.get(position).getPath()));
                }

            }
        });
        // Starts with the main menu. onBackPressed treats any other first child as an open
        // submenu.
        menuContain = (FrameLayout) findViewById(R.id.menuSection);
        menuContain.addView(mainMenu);
    }
    // ---------------------------------------------------------------------
    // END init  ..................................................................................

    @Override
    public void onBackPressed() {
        // Back from a submenu calls done(true), which drops the pending edit, though a visible
        // crop view is still committed there. Back from a crop view over the main menu only hides
        // it. Otherwise the activity closes.
        if (!menuContain.getChildAt(0).equals(mainMenu)) done(true);
        else if (cropImageView.getVisibility() == View.VISIBLE) {
            cropImageView.setVisibility(View.GONE);
            menuContain.setVisibility(View.VISIBLE);
        } else super.onBackPressed();
    }

    // ########################### Handle Photo Editor ###########################
    // -----------------------------------------------------------------------------
    public void createPreViewImage() {
        // The previous composite is recycled before a new one is allocated at the background's
        // size.
        if (fullResultBitmap != null) fullResultBitmap.recycle();
        fullResultBitmap = Bitmap.createBitmap(stickerLayer.bgImage.getWidth(), stickerLayer.bgImage.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(fullResultBitmap);
        float offsetx = 0, offsety = 0;

        c.drawBitmap(stickerLayer.bgImage, offsetx, offsety, paint);
        // Sticker positions are in view coordinates, with the background centred, so these offsets
        // move them into bitmap coordinates. Example: a 1080-wide view and a 700-wide background
        // give offHX = 540 - 350 = 190, so a sticker at x = 500 lands at 310.
        int offHX = stickerLayer.getWidth() / 2 - stickerLayer.bgImage.getWidth() / 2;
        int offHY = stickerLayer.getHeight() / 2 - stickerLayer.bgImage.getHeight() / 2;

        if (!stickerLayer.getSticker().isEmpty()) {
            for (Sticker mSticker : stickerLayer.getSticker()) {
                Bitmap stickerBitmap = mSticker.getImageSticker();
                float x = mSticker.getX();
                float y = mSticker.getY();
                x = x - offHX;
                y = y - offHY;
                float scale = mSticker.getScale();
                float rotation = mSticker.getRotation();
                // Scale and the negated rotation are applied about the sticker's centre, and the
                // bitmap is drawn centred on that point. Save and restore keep each sticker's
                // transform from carrying over to the next.
                c.save();
                c.translate(x, y);
                c.scale(scale, scale);
                c.rotate(-rotation);
                c.translate(-x, -y);
                c.drawBitmap(stickerBitmap, x - (stickerBitmap.getWidth() * 0.5f),
                        y - (stickerBitmap.getHeight() * 0.5f), paint);
                c.restore();
            }
        }
    }

    private void done(boolean backPressed) {
        menuContain.removeAllViews();
        menuContain.addView(mainMenu);
        menuContain.setVisibility(View.VISIBLE);
        if (cropImageView.getVisibility() == View.VISIBLE) {
            // This branch ignores backPressed. The cropped area, fitted to the screen size,
            // becomes the committed picture, and the stickers are cleared because the crop already
            // contains them.
            currentBitmap = ImageManageMent.getAppropiateBitmap(cropImageView.getCroppedImage(), width, height);
            cropImageView.setVisibility(View.GONE);
            stickerLayer.getSticker().clear();
            holderBitmap = null;
        } else {
            // With backPressed true, or with no pending edit (Done before the brightness
            // slider moved), currentBitmap is kept. The pending holderBitmap is discarded.
            if (!backPressed && holderBitmap != null) currentBitmap = holderBitmap;
            holderBitmap = null;
        }
        // Shows the committed picture and relabels the button Save, so the next press writes the
        // file.
        stickerLayer.setBG(currentBitmap);
        System.gc();
        updateSaveBtn("Save");
    }

    public void save() {
        // The drawing thread is stopped before the final composite is built.
        stickerLayer.destroyDrawingThread();
        String title = "MyImageEditor";
        try {
            String folder = getIntent().getStringExtra(APP_NAME);
            if (folder != null) title = folder;
        } catch (Exception e){
        }
        createPreViewImage();
        // The composite is resized to the requested output size before it is written. The returned
        // path is what the caller receives.
        String cacheImage = ImageManageMent.createSaveFile(title,ImageManageMent.getResizedBitmap(fullResultBitmap, newWidth, newHeight));
        // recycle bitmap
        if (originBgBitmap != null) {
            originBgBitmap.recycle();
            originBgBitmap = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (holderBitmap != null) {
            holderBitmap.recycle();
            holderBitmap = null;
        }
        ImageManageMent.clearTempFile();
        System.gc();

        Intent result = new Intent();
        result.putExtra("filepath", cacheImage);
        // A file that could not be written gives no result.
        setResult(cacheImage == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    // ________________ Asynch task render effect ______________________
    public class EffectTask extends AsyncTask<Void, Void, Void> {

        // before
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null)
                progressDialog = null;
            // Each run shows its own dialog, which onPostExecute dismisses.
            progressDialog = ProgressDialog.show(EditorActivity.this, null,
                    "Progress...");
        }

        // after
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Shows the effect result as a pending edit. It becomes permanent only through done().
            stickerLayer.setBG(holderBitmap);
            stickerLayer.invalidate();
            progressDialog.dismiss();
        }

        // doing
        @Override
        protected Void doInBackground(Void... params) {
            // Effects always start from currentBitmap, not from an earlier pending effect, so
            // picking filters one after another replaces them instead of stacking. effect_none
            // simply shows the committed picture again.
            if (mCurrentEffect != R.string.effect_none) {
                holderBitmap = effect.getEffect(currentBitmap, mCurrentEffect);
            } else {
                holderBitmap = currentBitmap;
            }
            return null;
        }
    }
}
