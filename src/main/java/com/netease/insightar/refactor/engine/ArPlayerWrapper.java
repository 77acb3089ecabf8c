/*
 * Owns one InsightARPlayer and forwards scene, rendering, touch, anchor, tracking and lifecycle
 * calls to its native methods one for one. The constructor creates the player and registers the
 * render callback, so every method can use the player right away. The only state kept here is the
 * last surface width and height from onSurfaceChanged, which setRotation reuses to apply the
 * surface again with a new angle. destroy runs the native teardown but keeps the player reference.
 */
package com.netease.insightar.refactor.engine;

import android.content.Context;
import android.view.Surface;

import com.netease.insightar.ar.callback.OnInsightArRenderInnerCallback;
import com.netease.insightar.view.InsightARPlayer;
import com.netease.insightar.view.StyledTextView;

public class ArPlayerWrapper {

  private static final String TAG = "b";

  private InsightARPlayer player;

  /**
   * Last width given to onSurfaceChanged, and 0 until that first call. surfaceHeight works the
   * same way for the height.
   */
  private int surfaceWidth;

  private int surfaceHeight;

  /**
   * The render callback is registered once, here, before any other method can reach the player.
   */
  public ArPlayerWrapper(OnInsightArRenderInnerCallback jsRenderCallback) {
    player = new InsightARPlayer();
    player.registerCallback(jsRenderCallback);
  }

  public static int getVersion() {
    return InsightARPlayer.i3dGetVersionNative();
  }

  public int getErrorCode() {
    return player.i3dGetErrorNative();
  }

  public int loadScene(String previewImage, String path) {
    return player.i3dLoadScene(previewImage, path);
  }

  public String getErrorDesc(Surface surface) {
    return player.i3dGetErrorDescNative(surface);
  }

  public void render(int landType) {
    player.i3dRenderNative(landType);
  }

  public void injectTouch(int type, int x, int y, double dist, int land2) {
    player.i3dInjectTouchNative(type, x, y, dist, land2);
  }

  /**
   * Stores the size for setRotation. If setRotation runs before any onSurfaceChanged, it passes a
   * width and height of 0.
   */
  public void onSurfaceChanged(int width, int height, int land, int land2) {
    surfaceWidth = width;
    surfaceHeight = height;
    player.surfaceChanged(width, height, land, land2);
  }

  /**
   * Applies a new display rotation to the last surface size.
   */
  public void setRotation(int angle) {
    // The fourth argument is always 0 here, whatever land2 the last onSurfaceChanged received. For
    // example, after onSurfaceChanged(1080, 1920, 0, 1), setRotation(90) calls
    // surfaceChanged(1080, 1920, 90, 0).
    player.surfaceChanged(surfaceWidth, surfaceHeight, angle, 0);
  }

  public void initScene(int width, int height, int land, String path, boolean loop, int land2, boolean muted) {
    player.i3dInit(width, height, land, path, loop, land2, muted);
  }

  public void setArResult(int model, int anchorId, int modelType, float[] position, float[] rotation) {
    player.i3dSetARResultNative(model, anchorId, modelType, position, rotation);
  }

  public void attachView(Context activity) {
    StyledTextView stv = new StyledTextView(activity);
    stv.bitmapToBytes(stv.toBitmap());
  }

  public void doStringNaive(String str) {
    player.i3dDoStringNaive(str);
  }

  public void addAnchor(String anchorId, int state, float[] matrix, float[] position, float[] scale) {
    player.i3dAddAnchorNative(anchorId, state, matrix, position, scale);
  }

  public void clearAssetsPaths(String[] modelConfigPaths) {
    player.i3dClearAssetsPathsNative(modelConfigPaths);
  }

  /**
   * Returns the native player's result for the camera setup unchanged, and currentCharacter passes
   * through as an untyped Object.
   */
  public boolean configCamera(int width, int height, float width2, float height2, float fps, int type, Object currentCharacter, int state){
    return player.i3dConfigCameraNative(width, height, width2, height2, fps, type, currentCharacter, state);
  }

  /**
   * Only the native teardown runs here, and the player field is kept, so later calls still reach
   * the same player object.
   */
  public void destroy() {
    player.i3dDestroyNative();
  }

  public void showWatermark(int width) {
    player.i3dShowWatermarkPosition(width);
  }

  public void removeAnchor(String anchorId) {
    player.i3dRemoveAnchorNative(anchorId);
  }

  public void updateAnchor(String anchorId, int state, float[] modelMatrix, float[] position, float[] modelId) {
    player.i3dUpdateAnchorNative(anchorId, state, modelMatrix, position, modelId);
  }

  public void update() {
    player.i3dUpdateNative();
  }

  public void addModelPath(String currentModelConfigPath) {
    player.i3dAddNewModelPathNative(currentModelConfigPath);
  }

  public void pause() {
    player.i3dPauseNative();
  }

  public void gestureTracking(String allResults) {
    player.i3dGestureTracking(allResults);
  }

  public void resume() {
    player.i3dResumeNative();
  }

  public void faceTracking(String allResults) {
    player.i3dFaceTracking(allResults);
  }

  public void jsonObjectTracking(String allResults) {
    player.i3dJsonObjectTracking(allResults);
  }

  public String register(String key) {
    return player.i3dRegisterNative(key);
  }
}
