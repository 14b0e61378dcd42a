/*
 * Shows a background bitmap centred on black and lets the user place, drag, scale, rotate, flip
 * and delete sticker bitmaps over it, then exports them onto a full-resolution copy of the
 * background. Each touch goes through onTouchStickerMode, which picks or updates the focused
 * sticker and then recomputes its bounding rect and its delete and adjust handle rects. A
 * DrawingThread keeps locking the surface canvas and calling onDraw while holding the
 * SurfaceHolder monitor. Touch handling and the public mutators lock the same holder, so list
 * changes and frames do not interleave. A background must be set before drawing or exporting,
 * because onDraw and saveImage read bgImage and fullImage.
 */
package com.drabevex.ImageEditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.drabevex.ImageEditor.ImageManagment.ImageManageMent;
import com.drabevex.ImageEditor.Sticker.BitmapCache;
import com.drabevex.ImageEditor.Sticker.BitmapHelper;
import com.drabevex.ImageEditor.Sticker.Sticker;

import java.util.ArrayList;

public class StickerSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback  {

  /**
   * Initial value given to unblurRadius in initSurface.
   */
  private static final int DEFAULT_UNBLUR_RADIUS = 100;
  public static final int MODE_STICKER = 1;

  /**
   * Handle icons decoded from resources. Their pixel sizes set the size of delRect and adjustRect.
   */
  private Bitmap delBitmap;
  private Bitmap adjustBitmap;
  /**
   * Its SurfaceHolder serves as the lock for all sticker state. While it is null, onTouchEvent and
   * the public mutators do nothing.
   */
  private DrawingThread _thread;

  /**
   * Anti-aliased, dithered and filtered paint used for the background and sticker sprites, both on
   * screen and in saveImage.
   */
  Paint paint;
  /**
   * With alpha 0 and DST_IN, anything filled with this paint multiplies destination alpha by zero,
   * which clears those pixels.
   */
  Paint eraserPaint;

  /**
   * Holds the rect from the latest calcStickerRect call. calcDelRect and calcAdjustRect read it,
   * so it must be computed before them.
   */
  Rect stickerRect;
  /**
   * Hit-tested on ACTION_DOWN and drawn only for the focused sticker. They hold the positions
   * computed at the most recent event.
   */
  Rect delRect;
  Rect adjustRect;
  /**
   * Side length in pixels given to each new sticker. saveImage multiplies it by the export scale
   * factor.
   */
  public int stickerDefWidth ;

  float unblurRadius = -1;

  /**
   * The sticker that the handles and drags apply to. Focusing a sticker moves it to the end of
   * stickers.
   */
  Sticker focusedItem = null;

  /**
   * These flags are set on ACTION_DOWN and cleared on ACTION_UP. They decide whether ACTION_MOVE
   * drags, scales and rotates, or does nothing.
   */
  boolean isTouched = false;
  boolean isRemoveTouched = false;
  boolean isAdjustTouched = false;
   int mode = MODE_STICKER;
  private String TAG ="StickerSurfaceView";
  /**
   * Order of drawing: later entries are drawn on top and are hit-tested first.
   */
  public ArrayList<Sticker> stickers = new ArrayList<Sticker>();
   /**
    * bgImage is the view-sized copy drawn on screen. fullImage keeps the bitmap's original size
    * and is what saveImage exports.
    */
   public Bitmap bgImage = null;
   private Bitmap fullImage;

  /**
   * Quarter turns kept in the range 0..3. onDraw draws the background only when the count is even,
   * and saveImage rotates fullImage by count times 90 degrees.
   */
  private int rotateCountIncrement = 0;
  /**
   * Size used to centre new stickers and to compute export margins. surfaceChanged replaces it
   * with the actual surface size.
   */
  public int width, height;
   /**
    * Cached width of bgImage. saveImage compares it with width to decide whether there is a
    * horizontal margin.
    */
   int bgWidth;

  public StickerSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSurface(context);
  }

  private void initSurface(Context context) {
    // instantiate the memory surface
    try {
      // Registering this view as the callback lets surfaceCreated and surfaceDestroyed start and
      // stop the drawing thread.
      getHolder().addCallback(this);
      // The thread is only constructed here. It starts in surfaceCreated through
      // createDrawingThread.
      _thread = new DrawingThread(getHolder(), this);
      setFocusable(true);

    }catch (Exception e){
      e.printStackTrace();
    }
    delBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.adapter_stk_close);
    adjustBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.adapter_stk_zoom);
    // Density-scaled pixel size, so stickers keep the same physical size across screens.
    stickerDefWidth  = context.getResources().getDimensionPixelSize(R.dimen.load_sticker_size);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setFilterBitmap(true);

    eraserPaint = new Paint();
    eraserPaint.setStyle(Paint.Style.FILL);
    eraserPaint.setAlpha(0);
    eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    eraserPaint.setAntiAlias(true);

    unblurRadius = DEFAULT_UNBLUR_RADIUS;

    Resources resource = getResources();
    // getDimension returns a float pixel value, which the cast truncates.
    width = (int) resource.getDimension(R.dimen.image_edit_width);
    height = (int) resource.getDimension(R.dimen.image_edit_height);

    // getWidth and getHeight report 0 until the view has been laid out.
    setScareenSize(this.getWidth(), this.getHeight());



  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    // Records the new surface size, which addSticker uses to centre stickers and saveImage uses to
    // compute margins.
    width = w;
    height = h;
    Log.d(TAG + ".SIZE", "--- \n\n## StickerSurfaceView.surfaceChanged Size : " + getWidth() + "x" + getHeight() + "--- \n\n## StickerSurfaceView.surfaceChanged Size : " + width + "x" + width);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // A Thread cannot be restarted, so createDrawingThread builds a new one when the previous one
    // was cleared by destroyDrawingThread.
    createDrawingThread();
    Log.d(TAG + ".SIZE", "--- \n\n## StickerSurfaceView.surfaceChanged Size : " + getWidth() + "x" + getHeight() + "--- \n\n## StickerSurfaceView.surfaceChanged Size : " + width + "x" + width);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Stops and joins the thread before the surface goes away, so it does not lock a destroyed
    // surface.
    destroyDrawingThread();
  }

  /**
   * Returns true even when the thread is null, so the view keeps receiving the MOVE and UP events
   * of the gesture. Handling runs under the holder lock, so it never overlaps a frame.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        onTouchStickerMode(event);
      }
    }
    return true;
  }

  /**
   * Last applied touch point. Each ACTION_MOVE delta is measured from it.
   */
  private float xTouchStart = 0;
  private float yTouchStart = 0;

  /**
   * onTouchStickerMode
   *
   * @param event : MotionEvent
   */
  private void onTouchStickerMode(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        xTouchStart = event.getX();
        yTouchStart = event.getY();
            // Handles belong to the focused sticker only. When both rects contain the point,
            // delete wins.
            if (focusedItem != null) {
              if (chkRemoveTouched((int) x, (int) y, focusedItem)) {
                isRemoveTouched = true;
              } else if (chkAdjustTouched((int) x, (int) y, focusedItem)) {
                isAdjustTouched = true;
              }
            }
            if (!isRemoveTouched && !isAdjustTouched) {
              Sticker stickerItem;
              // Scanning from the end finds the topmost sticker under the finger first.
              for (int i = stickers.size() - 1; i >= 0; i--) {
                stickerItem = stickers.get(i);
                if (chkTouchItem((int) x, (int) y, stickerItem)) {

                  clearStickerFocus();
                  focusedItem = stickerItem;
                  // Removing by object and appending moves the chosen sticker to the top of the
                  // drawing order.
                  stickers.remove(focusedItem);
                  stickers.add(focusedItem);
                  stickerItem.setFocused(true);
                  isTouched = true;
                  break;
                }
              }
            }
            // A tap on empty space drops the focus, which hides the handles.
            if (!isTouched && !isRemoveTouched && !isAdjustTouched) {
              clearStickerFocus();
            }

          break;
      case MotionEvent.ACTION_MOVE:
        Log.d(TAG, "--- onTouchStickerMode.ACTION_MOVE ---");
        // The adjust handle drives both scale and rotation: scale comes from the finger's distance
        // to the centre, rotation from its angle.
        if (isAdjustTouched) {
          calcScale(x, y, focusedItem);
          calcRotate(x, y, focusedItem);

        } else if (!isRemoveTouched && isTouched) {
          if (focusedItem != null) {
            // The background is centred, so its left edge is bgWidthHf minus half of its width.
            // Example: view 1080, background 800, sticker 200 gives x bounds (240, 840). The
            // bounds use the unscaled sticker size.
            int bgWidthHf = getWidth() / 2;
            int bgHeightHf = getHeight() / 2;
            int stkWidthHf = focusedItem.getWidth() / 2;
            int stkHeightHf = focusedItem.getHeight() / 2;
            // only move the sticker while the touch stays inside the background image
            if(x>bgWidthHf-bgImage.getWidth()/2+stkWidthHf && x<bgImage.getWidth()/2+bgWidthHf-stkWidthHf&&y>bgHeightHf-bgImage.getHeight()/2+stkHeightHf&& y<bgImage.getHeight()/2+bgHeightHf-stkHeightHf) {
              // Moves by the delta since the last applied point. The start point changes only when
              // a move is applied, so a drag that leaves the allowed area resumes from the last
              // accepted point.
              focusedItem.setXY(focusedItem.getX() + x - xTouchStart, focusedItem.getY() + y - yTouchStart);
              xTouchStart = event.getX();
              yTouchStart = event.getY();
            }

            }
          }
        break;

        case MotionEvent.ACTION_UP:
          if (ImageManageMent.DEBUG) {
            Log.d(TAG, "--- onTouchStickerMode.ACTION_UP ---");
          }
          // Deletion happens on release, and only if the press began on the delete handle.
          if (isRemoveTouched) {
            removeItem();
            isRemoveTouched = false;
          } else if (isAdjustTouched) {
            isAdjustTouched = false;
          }
          isTouched = false;
          break;
      }
      // Order matters: calcStickerRect writes stickerRect, which the handle calculations read.
      // After a removal focusedItem is null and this is skipped.
      if (focusedItem != null) {
        calcStickerRect(focusedItem);
        calcDelRect(focusedItem);
        calcAdjustRect(focusedItem);
      }
      invalidate();
    }



  /**
   * override : onDraw
   *
   * @param canvas : Canvas
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    try {
      canvas.drawColor(Color.BLACK);
      // With an odd quarter-turn count the background is left out, and only black remains behind
      // the stickers.
      if(rotateCountIncrement%2==0) {
        int bgLeft = (getWidth()/2-bgImage.getWidth()/2);
        int bgTop = (getHeight()/2-bgImage.getHeight()/2);
        canvas.drawBitmap(bgImage, bgLeft, bgTop, paint);
      }

      onDrawStickerMode(canvas);
    } catch (Exception e) {
      Log.e("", "", e);
    }
  }

  /**
   * onDrawStickerMode
   *
   * @param canvas : Canvas
   */
  private void onDrawStickerMode(Canvas canvas) {
    try {
      if (stickers.isEmpty()) {
        return;
      }
      float x;
      float y;
      float scale;
      float rotation;

      for (Sticker sticker : stickers) {
         x = sticker.getX();
         y = sticker.getY();
         scale = sticker.getScale();
         rotation = sticker.getRotation();
        canvas.save();

        canvas.translate(x, y);
        canvas.scale(scale, scale);
        canvas.rotate(-rotation);
        canvas.translate(-x, -y);
        Bitmap sprite = sticker.getImageSticker();
        Bitmap fSprite = null;
        if(sticker.isIsflip()) {
          Matrix sideway = new Matrix();

          // A horizontal mirror. A new flipped bitmap is created every frame for each flipped
          // sticker.
          sideway.preScale(-1f, 1f);

          fSprite = Bitmap.createBitmap(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(), sideway, false);
        }
         try{
           if(fSprite != null)
             canvas.drawBitmap(fSprite, x - sprite.getWidth() * 0.5f, y - sprite.getHeight() * 0.5f, paint);
           else
             canvas.drawBitmap(sprite, x - sprite.getWidth() * 0.5f, y - sprite.getHeight() * 0.5f, paint);
        }catch(Exception e){
          Log.e("", "", e);
        }
        try{
          canvas.restore();
        }catch(Exception e){
          Log.e("", "", e);
        }
        // The save, transform and restore sequence leaves the canvas unchanged, so the handle
        // icons are drawn unrotated. Their positions already include the rotation from calcDelRect
        // and calcAdjustRect.
        if (sticker.isFocused()) {
          canvas.save();
          canvas.translate(x, y);
          canvas.rotate(-rotation);
          canvas.translate(-x, -y);
          canvas.restore();
          canvas.drawBitmap(delBitmap, null, delRect, null);
          canvas.drawBitmap(adjustBitmap, null, adjustRect, null);
        }
      }
    } catch (Exception e) {
      Log.e("", "", e);
    }
  }

  /**
   * saveImage
   */
  public Bitmap saveImage() {

    destroyDrawingThread();


      // The export starts from the full-size copy kept with the background, not the view-sized one.
      fullImage = Bitmap.createBitmap(fullImage);

    // apply the current rotation
    fullImage = BitmapHelper.rotateBitmap(fullImage, rotateCountIncrement * 90);


    int oldWidth = bgImage.getWidth();
    int fullWidth = (fullImage.getWidth());
    int fullHeight = (fullImage.getHeight());


    // Ratio from view pixels to full-image pixels. Example: fullWidth 3000 and a 1000-wide bgImage
    // give 3.0, so a stickerDefWidth of 150 becomes 450.
    float scaleFactor = (float) fullWidth / (float) oldWidth;

    int fullStickerWidth = (int) (stickerDefWidth * scaleFactor);

    BitmapCache fullStickerCache = new BitmapCache();
    fullStickerCache.setScaleSize(fullStickerWidth);

    BitmapCache fullFrameCache = new BitmapCache();
    fullFrameCache.setScaleSize(fullWidth);

    // ARGB_8888 output with the same size as the rotated full image.
    Bitmap resultBitmap = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);

    Canvas mCanvas = new Canvas(resultBitmap);
    mCanvas.drawBitmap(fullImage, 0, 0, paint);

    // fullImage is recycled here, so setBackgroundImage or setBG must supply a new one before the
    // next export.
    fullImage.recycle();

    // draw stickers
    if (!stickers.isEmpty()) {
      int imageX;
      int imageY;

      for (Sticker inSticker : stickers) {


        // When the background is narrower than the view, it is centered, so the side margin is
        // removed first. With width 1080 and bgWidth 800 the margin is 140, so x 540 maps to 400
        // before scaling. The background is centered vertically too, so the top margin goes the
        // same way.
        float marginY = (height * 0.5f) - (bgImage.getHeight() * 0.5f);
        if (bgWidth < width) {
          imageX = (int) ((inSticker.getX() - ((width * 0.5f) - (bgWidth * 0.5f))) * scaleFactor);
          imageY = (int) ((inSticker.getY() - marginY) * scaleFactor);
        }else {
          imageX = (int) (inSticker.getX() * scaleFactor);
          imageY = (int) ((inSticker.getY() - marginY) * scaleFactor);
        }

        // Same pivot pattern as onDrawStickerMode, centred on the mapped point (imageX, imageY).
        // The sprite is drawn at its bitmap size times the sticker's own scale.
        mCanvas.save();
        mCanvas.translate(imageX, imageY);
        mCanvas.scale(inSticker.getScale(), inSticker.getScale());
        mCanvas.rotate(-inSticker.getRotation());
        mCanvas.translate(-imageX, -imageY);

        Bitmap sprite = inSticker.getImageSticker();
        Bitmap fSprite ;
        if(inSticker.isIsflip()) {
          Matrix sideway = new Matrix();

          sideway.preScale(-1f, 1f);

          fSprite = Bitmap.createBitmap(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(), sideway, false);
          mCanvas.drawBitmap(fSprite, imageX - sprite.getWidth() * 0.5f, imageY - sprite.getHeight() * 0.5f, paint);
        }
        else
          mCanvas.drawBitmap(sprite, imageX - sprite.getWidth() * 0.5f, imageY - sprite.getHeight() * 0.5f, paint);


         mCanvas.restore();
      }
    }




    return resultBitmap;
  }

  /**
   * setScareenSize
   *
   * @param width  : int
   * @param height : int
   */
  public void setScareenSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * rotateCountIncrement
   */
  public void rotateCountIncrement() {
    this.rotateCountIncrement++;
    this.rotateCountIncrement %= 4;
  }

  /**
   * getRotateCount
   * @return
   */
  public int getRotateCount() {
    return this.rotateCountIncrement;
  }

  /**
   * calcStickerRect
   *
   * @param imageItem : Sticker
   */
  private void calcStickerRect(Sticker imageItem) {
    int left = (int) (imageItem.getX() - (imageItem.getWidth() * imageItem.getScale() * 0.5f));
    int top = (int) (imageItem.getY() - (imageItem.getHeight() * imageItem.getScale() * 0.5f));
    int right = (int) (left + imageItem.getWidth() * imageItem.getScale());
    int bottom = (int) (top + imageItem.getHeight() * imageItem.getScale());

    stickerRect = new Rect(left, top, right, bottom);
    imageItem.setRect(stickerRect);
  }

  /**
   * calcDelRect
   *
   * @param imageItem : Sticker
   */
  private void calcDelRect(Sticker imageItem) {
    double r = Math.hypot(stickerRect.width() * 0.5f, stickerRect.height() * 0.5f);
    double a = convertDegree2Radian(imageItem.getRotation() + 135);
    double sinA = Math.sin(a);
    double cosA = Math.cos(a);
    double rcosA = r * cosA;
    double rsinA = r * sinA;
    int left = (int) (imageItem.getX() + rcosA - delBitmap.getWidth() * 0.5f);
    int top = (int) (imageItem.getY() - rsinA - delBitmap.getHeight() * 0.5f);
    int right = left + delBitmap.getWidth();
    int bottom = top + delBitmap.getHeight();

    delRect = new Rect(left, top, right, bottom);
  }

  /**
   * calcAdjustRect
   *
   * @param imageItem : Sticker
   */
  private void calcAdjustRect(Sticker imageItem) {
    double r = Math.hypot(stickerRect.width() * 0.5f, stickerRect.height() * 0.5f);
    double a = convertDegree2Radian(imageItem.getRotation() - 45);
    double sinA = Math.sin(a);
    double cosA = Math.cos(a);
    double rcosA = r * cosA;
    double rsinA = r * sinA;
    int left = (int) (imageItem.getX() + rcosA - adjustBitmap.getWidth() * 0.5f);
    int top = (int) (imageItem.getY() - rsinA - adjustBitmap.getHeight() * 0.5f);
    int right = left + adjustBitmap.getWidth();
    int bottom = top + adjustBitmap.getHeight();

    adjustRect = new Rect(left, top, right, bottom);
  }

  /**
   * calcScale
   *
   * @param sticker : Sticker
   */
  private void calcScale(float x, float y, Sticker sticker) {
    float ix = sticker.getX();
    float iy = sticker.getY();

    double distanceItem2Point = Math.sqrt(Math.pow(x - ix, 2) + Math.pow(y - iy, 2));
    double armPt = Math.hypot(sticker.getWidth(), sticker.getHeight()) * 0.5;
    sticker.setScale((float) (distanceItem2Point / armPt));
  }

  /**
   * calcRotate
   *
   * @param imageItem : Sticker
   */
  private void calcRotate(float x, float y, Sticker imageItem) {
    double currentAngle = calcAngle(x, y, imageItem);
    imageItem.setRotation((float) (45.0 + currentAngle));
  }

  /**
   * calcAngle
   *
   * @param sticker : Sticker
   * @return
   */
  private double calcAngle(float x, float y, Sticker sticker) {
    double currentAngle = 0.0;
    float tempX = x - sticker.getX();
    float tempY = sticker.getY() - y;
    switch (getQuadrant(tempX, tempY)) {
      case 1:
        currentAngle = Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI;
        break;
      case 2:
        currentAngle = 180 - Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI;
        break;
      case 3:
        currentAngle = 180 + (-1 * Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI);
        break;
      case 4:
        currentAngle = 360 + Math.asin(tempY / Math.hypot(tempX, tempY)) * 180 / Math.PI;
        break;
    }
    return currentAngle;
  }

  /**
   * Points on an axis go to the quadrant with the non-negative sign: x equal to 0 falls in 1 or 4,
   * y equal to 0 in 1 or 2.
   */
  private int getQuadrant(float x, float y) {
    if (x >= 0) {
      return y >= 0 ? 1 : 4;
    } else {
      return y >= 0 ? 2 : 3;
    }
  }

  /**
   * chkTouchItem
   *
   * @param sticker : Sticker
   * @return boolean
   */
  private boolean chkTouchItem(int x, int y, Sticker sticker) {
    if (sticker.getRect().contains(x, y)) {
      return true;
    }
    return false;
  }

  /**
   * chkRemoveTouched
   *
   * @param imageItem : Sticker
   * @return boolean
   */
  private boolean chkRemoveTouched(int x, int y, Sticker imageItem) {
    if (delRect.contains(x, y)) {
      return true;
    }
    return false;
  }

  /**
   * chkAdjustTouched
   *
   * @param imageItem : Sticker
   * @return boolean
   */
  private boolean chkAdjustTouched(int x, int y, Sticker imageItem) {
    if (adjustRect.contains(x, y)) {
      return true;
    }
    return false;
  }

  /**
   * convertDegree2Radian
   *
   * @param d : float
   * @return double
   */
  private double convertDegree2Radian(float d) {
    return d * Math.PI / 180.0;
  }

  /**
   * destroyDrawingThread
   */
  public void destroyDrawingThread() {
    if (_thread != null) {
      _thread.setRunning(false);
      boolean retry = true;
      while (retry) {
        try {
          _thread.join();
          _thread = null;
          retry = false;
        } catch (InterruptedException e) {
        }
      }
    }
  }

  /**
   * createDrawingThread
   */
  public void createDrawingThread() {
    try {
      if (_thread == null) {
        _thread = new DrawingThread(getHolder(), this);
      }
      if (!_thread.isAlive()) {
        _thread.setRunning(true);
        _thread.start();
      }
    } catch (IllegalThreadStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * clearStickerFocus
   */
  public void clearStickerFocus() {
    Sticker sticker;
    for (int i = stickers.size() - 1; i >= 0; i--) {
      sticker = stickers.get(i);
      if (sticker.isFocused()) {
        sticker.setFocused(false);
      }
    }
    focusedItem = null;
  }

  /**
   * setBackgroundImage
   *
   * @param bitmap : Bitmap
   */
  public void setBackgroundImage(Bitmap bitmap) {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        int w = getWidth();
        if(w == 0)
          w = 800;
        bgImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap), w, w, false);
        fullImage = Bitmap.createBitmap(bitmap);
        bgWidth = bgImage.getWidth();
        Log.d(TAG + ".SIZE", "--- \n\n## StickerSurfaceView.setBackgroundBitmap Size : " + getWidth() + "x" + getHeight() +
                "--- \n\n## StickerSurfaceView.setBackgroundBitmap bgImage Size : " + bgImage.getWidth() + "x" + bgImage.getHeight() +
                "--- \n\n## StickerSurfaceView.setBackgroundBitmap fullImage Size : " + fullImage.getWidth() + "x" + fullImage.getHeight());
        invalidate();
      }
    }
  }
  /**
   * Unlike setBackgroundImage, bgImage keeps the passed bitmap's own size, so the export scale
   * factor is the ratio between two equal widths.
   */
  public void setBG(Bitmap bitmap) {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        bgImage = bitmap;


        bgImage = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap), bgImage.getWidth(), bgImage.getHeight(), false);


        fullImage = Bitmap.createBitmap(bitmap);
       bgWidth = bgImage.getWidth();
        Log.d(TAG + ".SIZE", "--- \n\n## StickerSurfaceView.setBackgroundBitmap Size : " + getWidth() + "x" + getHeight() +
                "--- \n\n## StickerSurfaceView.setBackgroundBitmap bgImage Size : " + bgImage.getWidth() + "x" + bgImage.getHeight() +
                "--- \n\n## StickerSurfaceView.setBackgroundBitmap fullImage Size : " + fullImage.getWidth() + "x" + fullImage.getHeight());
        invalidate();
      }
    }
  }

  /**
   * addSticker
   *
   * @param sticker : Sticker
   */
  public void addSticker(Sticker sticker) {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        clearStickerFocus();
        focusedItem = sticker;

        focusedItem.setId(stickerId++);

        focusedItem.setWidth(stickerDefWidth);
        focusedItem.setHeight(stickerDefWidth);

        focusedItem.setXY(width * 0.5f, height * 0.5f);
        focusedItem.setFocused(true);

        calcStickerRect(focusedItem);
        calcDelRect(focusedItem);
        calcAdjustRect(focusedItem);

        // the new sticker is drawn on top of the others
        stickers.add(focusedItem);

        invalidate();
      }
    }
  }

  /**
   * Counter for sticker ids. It only grows; clearAllStickers does not reset it.
   */
  int stickerId = 0;

  /**
   * clearAllStickers
   */
  public void clearAllStickers() {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        stickers.clear();
        invalidate();
      }
    }
  }

  /**
   * removeItem
   *
   * @param index : int
   */
  public boolean removeItem(int index) {
    if (_thread != null) {
      synchronized (_thread.getSurfaceHolder()) {
        // index must be valid, because ArrayList.get throws otherwise.
        if (stickers.get(index) != null) {

          stickers.remove(index);

          invalidate();

          return true;
        }
      }
    }
    return false;
  }

  /**
   * removeItem
   */
  public void removeItem() {
    int index = stickers.size() - 1;
    if (focusedItem != null) {
      index = stickers.indexOf(focusedItem);
    }
    if (index >= 0) {
      removeItem(index);
    }
    focusedItem = null;
  }

  /**
   * setMode
   *
   * @param mode : int
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * clean Surface
   *
   */
  public void cleanSurface() {

    if (bgImage != null) {
      bgImage.recycle();
    }

    if (adjustBitmap != null) {
      adjustBitmap.recycle();
    }

  }

  /**
   * countSticker
   *
   * @return
   */
  public int countSticker() {
    return this.stickers.size();

  }


  /**
   * DrawingThread
   */
  class DrawingThread extends Thread {
    private boolean _run = false;
    private final StickerSurfaceView _canvasSurface;
    private final SurfaceHolder _surfaceHolder;

    public DrawingThread(SurfaceHolder surfaceHolder, StickerSurfaceView canvasSurface) {
      _surfaceHolder = surfaceHolder;
      _canvasSurface = canvasSurface;
    }

    public SurfaceHolder getSurfaceHolder() {
      return _surfaceHolder;
    }

    public boolean isRunning() {
      return _run;
    }

    public void setRunning(boolean run) {
      _run = run;
    }

    @Override
    public void run() {
      Canvas c;
      while (_run) {
        c = null;
        try {
          c = _surfaceHolder.lockCanvas(null);
          synchronized (_surfaceHolder) {
            _canvasSurface.onDraw(c);
          }
        } finally {
          // do this in a finally so that if an exception is thrown
          // during the above, we don't leave the Surface in an
          // inconsistent state
          if (c != null) {
            _surfaceHolder.unlockCanvasAndPost(c);
          }
        }
      }
    }
  }

  /**
   * Both getters return the live list that the view draws and edits.
   */
  public ArrayList<Sticker> getStickers() {
    return stickers;
  }

  public ArrayList<Sticker> getSticker() {
    return stickers;
  }
}
