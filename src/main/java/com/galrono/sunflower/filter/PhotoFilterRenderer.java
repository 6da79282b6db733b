/*
 * Renders one edited frame on a GLSurfaceView. First comes a background: a solid clear colour, or
 * a texture run through grayscale, darkening and an optional blur. Then the photo is run through
 * its adjustment group and drawn on a quad placed by the CropTransform and mirrored by the flip
 * params. Calls from the caller's thread store string params and queue closures on runOnDraw, and
 * onDrawFrame drains that queue before drawing, so filter values and texture uploads happen on the
 * GL thread. onSurfaceCreated rebuilds programs, onSurfaceChanged rebuilds the two frame buffers
 * both pipelines pass through, and a pending capture reads the finished frame back.
 */
package com.galrono.sunflower.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.adjust.Brightness;
import com.galrono.sunflower.filter.adjust.Contrast;
import com.galrono.sunflower.filter.adjust.Grain;
import com.galrono.sunflower.filter.adjust.Saturation;
import com.galrono.sunflower.filter.adjust.Sharpen;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Draws the background texture through the background chain (grayscale, brightness, then blur),
 * then the photo through the adjustments and the overlay filter, on a quad placed by the
 * CropTransform. Params are strings, updated at once; the GL work they cause is queued for the next
 * frame. Adjustment params are normalized (0..1) and mapped through their Adjustment.
 */
public class PhotoFilterRenderer implements GLSurfaceView.Renderer {

    /** Receives a captured frame on the main thread. */
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Both bounds handed to Texture.loadBitmap when the photo is decoded.
     */
    private static final int MAX_PHOTO_SIZE = 2048;
    // the gray background is darkened by 50 of 255, as its preview is
    private static final float BACKGROUND_BRIGHTNESS = -50f / 255f;

    /**
     * Every param in string form; written from the caller's thread and read from the GL thread,
     * hence the concurrent map. The flips are parsed as floats on every use.
     */
    private final Map<String, String> params = new ConcurrentHashMap<String, String>();
    /**
     * Switch states by name; a name never set reads as disabled in isFilterEnabled.
     */
    private final Map<String, Boolean> filterStates = new ConcurrentHashMap<String, Boolean>();
    /**
     * Pending GL work, guarded by synchronizing on the queue itself because LinkedList has no
     * locking of its own; it is drained in insertion order at the start of each frame.
     */
    private final Queue<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final CropTransform transform = new CropTransform();

    private final GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
    private final GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    private final GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
    private final GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    /**
     * Holds brightness, contrast, saturation and sharpen in that order, with the current overlay
     * filter appended after them.
     */
    private final FilterGroup photoGroup = new FilterGroup();
    /**
     * Background chain; its blur stays outside the group so onDrawFrame can pick blur or a plain
     * copy each frame.
     */
    private final FilterGroup backgroundGroup = new FilterGroup(Arrays.<GPUImageFilter>asList(
            new GPUImageGrayscaleFilter(), new GPUImageBrightnessFilter(BACKGROUND_BRIGHTNESS)));
    private final GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    /**
     * Pass-through filter that draws a texture unchanged: the background when blur is off, and the
     * filtered photo onto its quad.
     */
    private final GPUImageFilter copyFilter = new GPUImageFilter();
    /**
     * Filters whose programs this renderer destroys, reinitialises and resizes directly; the
     * overlay filter is not in this list.
     */
    private final List<GPUImageFilter> filters = Arrays.asList(
            photoGroup, backgroundGroup, blurFilter, copyFilter);

    /**
     * Full-output quad used for every pass except the final photo draw.
     */
    private final FloatBuffer cubeBuffer = FilterUtils.createQuadVertexBuffer();
    /**
     * Vertically flipped coordinates, needed when sampling a frame-buffer result that is upside
     * down relative to its source.
     */
    private final FloatBuffer flippedTextureBuffer = FilterUtils.createTextureCoordBuffer(true);

    private ParamFilter overlayFilter;
    private Texture background;
    private Texture photo;
    private Bitmap photoBitmap;
    private Runnable renderRequest;
    private volatile CaptureCallback captureCallback;
    /**
     * The placed photo quad. updateTransform assigns a new reference from the caller's thread, and
     * volatile makes the GL thread read the latest one.
     */
    private volatile FloatBuffer vertexBuffer = FilterUtils.createQuadVertexBuffer();

    // GL thread state
    private int outputWidth, outputHeight;
    /**
     * Two frame buffers with their colour textures, sized to the output; null until
     * onSurfaceChanged, and set back to null on a new context.
     */
    private int[] frameBuffers, frameTextures;
    /**
     * NO_TEXTURE means nothing to draw; onDrawFrame skips the photo or background step while its
     * id holds it.
     */
    private int photoTextureId = OpenGlUtils.NO_TEXTURE;
    private int backgroundTextureId = OpenGlUtils.NO_TEXTURE;
    /**
     * Clear colour of every frame, taken from the last loaded background; black before any is
     * loaded.
     */
    private int backgroundColor = Color.BLACK;
    private FloatBuffer photoTextureBuffer, backgroundTextureBuffer;

    /**
     * Builds the adjustment group, seeds every param with its default and queues the mapped
     * adjustment values, so the first drawn frame already uses them.
     */
    public PhotoFilterRenderer() {
        photoGroup.addFilter(brightnessFilter);
        photoGroup.addFilter(contrastFilter);
        photoGroup.addFilter(saturationFilter);
        photoGroup.addFilter(sharpenFilter);

        String[][] defaults = {
                {"brightness", "0.5"}, {"contrast", "0.5"}, {"saturation", "0.5"},
                {"sharpeness", "0"}, {"bg_blur", "0.5"}, {"flip_x", "1.0"}, {"flip_y", "1.0"},
                {"rotate_degree", "0.0"}, {"scale", "1.0"}, {"translation_x", "0.0"},
                {"translation_y", "0.0"}};
        for (String[] param : defaults) {
            params.put(param[0], param[1]);
        }
        // The transform params need no push: applyParam reacts only to the flips, and at 1.0 they
        // leave the quad as it starts.
        for (String name : Arrays.asList("brightness", "contrast", "saturation", "sharpeness", "bg_blur")) {
            applyParam(name, params.get(name));
        }
    }

    public String getParam(String name) {
        return params.get(name);
    }

    /**
     * Stores before applying, so getParam returns the new string before the GL thread has run the
     * change. A value that isn't a number is still stored, and then applyParam throws
     * NumberFormatException.
     */
    public void setParam(String name, String value) {
        params.put(name, value);
        applyParam(name, value);
    }

    private void applyParam(String name, String value) {
        // Parsed for every name, even names the switch ignores, so every value passed in must be a
        // float string.
        final float normalized = Float.parseFloat(value);
        switch (name) {
            case "brightness":
                // Each adjustment maps the 0..1 value to the filter's units on the calling thread;
                // only the resulting float is captured for the GL thread.
                final float brightness = new Brightness().setNormalized(normalized).getValue();
                runOnDraw(() -> brightnessFilter.setBrightness(brightness));
                break;
            case "contrast":
                final float contrast = new Contrast().setNormalized(normalized).getValue();
                runOnDraw(() -> contrastFilter.setContrast(contrast));
                break;
            case "saturation":
                final float saturation = new Saturation().setNormalized(normalized).getValue();
                runOnDraw(() -> saturationFilter.setSaturation(saturation));
                break;
            case "sharpeness":
                final float sharpness = new Grain().setNormalized(normalized).getValue();
                runOnDraw(() -> sharpenFilter.setSharpness(sharpness));
                break;
            case "bg_blur":
                final float blurSize = new Sharpen().setNormalized(normalized).getValue();
                runOnDraw(() -> blurFilter.setBlurSize(blurSize));
                break;
            // A flip changes the mirror applied in updateTransform, so the quad is rebuilt at
            // once. rotate_degree, scale and the translations fall to default because
            // updateTransform writes them itself from the CropTransform.
            case "flip_x":
            case "flip_y":
                updateTransform();
                break;
            default:
                break;
        }
    }

    /**
     * Switches "bg_grayscale", "bg_brightness" or "bg_blur" of the background chain.
     */
    public void setFilterEnabled(String name, final boolean enabled) {
        // The state is kept for every name, including names with no filter behind them.
        filterStates.put(name, enabled);
        if (name.equals("bg_grayscale")) {
            runOnDraw(() -> backgroundGroup.setFilterEnabled(GPUImageGrayscaleFilter.class, enabled));
        } else if (name.equals("bg_brightness")) {
            runOnDraw(() -> backgroundGroup.setFilterEnabled(GPUImageBrightnessFilter.class, enabled));
        } else {
            requestRender();
        }
    }

    public boolean isFilterEnabled(String name) {
        return Boolean.TRUE.equals(filterStates.get(name));
    }

    public void setBackground(final Texture texture) {
        // The field changes at once for getBackground; the load waits for the GL thread and uses
        // the texture captured here, not the field.
        background = texture;
        runOnDraw(() -> loadBackground(texture));
    }

    public Texture getBackground() {
        return background;
    }

    /**
     * Sets the overlay filter, replacing the previous one.
     */
    public void addFilter(final ParamFilter filter) {
        // The previous filter is captured now so the queued removal takes out the filter this call
        // replaces. Two calls with A then B before a frame queue remove(old), add(A), remove(A),
        // add(B).
        final ParamFilter previous = overlayFilter;
        overlayFilter = filter;
        runOnDraw(() -> {
            if (previous != null) {
                photoGroup.removeFilter(previous);
            }
            photoGroup.addFilter(filter);
        });
    }

    public ParamFilter getOverlayFilter() {
        return overlayFilter;
    }

    /**
     * Sets the photo, decoding it at once (its size shapes the quad); the upload waits for the GL
     * thread.
     */
    public void setPhoto(Texture texture) {
        // photo and photoBitmap are written here and read by loadPhoto on the GL thread.
        // updateTransform runs before the upload, so the quad already has the photo's aspect
        // ratio. When loadBitmap gives null, no photo texture is made and no photo is drawn.
        photo = texture;
        photoBitmap = texture.loadBitmap(MAX_PHOTO_SIZE, MAX_PHOTO_SIZE);
        updateTransform();
        runOnDraw(this::loadPhoto);
    }

    public CropTransform getTransform() {
        return transform;
    }

    /**
     * Rotates by 90 degrees a step: 1 is counter-clockwise (left), -1 clockwise (right), as seen
     * on screen.
     */
    public void rotate(int direction) {
        // getMirrorSign reverses the step while exactly one flip is on, so the turn keeps its
        // on-screen direction. For example, rotation 0 with flip_x -1 and direction -1 gives 0 +
        // 90 * -1 * -1 = 90.
        transform.setRotation(transform.getAppliedRotation() + 90f * direction * getMirrorSign());
        updateTransform();
        transform.commit();
    }

    /**
     * Applies the CropTransform's pending values (snapping them when enabled) to the photo quad and
     * copies the applied values into the transform params.
     */
    public void updateTransform() {
        // Order matters. The unit quad is fitted to the photo's aspect, then the CropTransform
        // rotates, scales and moves it, and only then is it mirrored about its own centre, so a
        // flip mirrors the photo as it stands on screen.
        vertexBuffer = mirror(transform.transform(createPhotoQuad()));
        // These four params are outputs copied from the transform; setting them through setParam
        // changes nothing drawn and is overwritten here.
        params.put("rotate_degree", String.valueOf(transform.getAppliedRotation()));
        params.put("scale", String.valueOf(transform.getAppliedScale()));
        params.put("translation_x", String.valueOf(transform.getAppliedTranslateX()));
        params.put("translation_y", String.valueOf(transform.getAppliedTranslateY()));
        requestRender();
    }

    /**
     * The hook run whenever a new frame is needed, e.g. the GLSurfaceView's requestRender.
     */
    public void setRenderRequest(Runnable renderRequest) {
        this.renderRequest = renderRequest;
    }

    /**
     * Captures the next drawn frame; the callback gets it on the main thread.
     */
    public void capture(CaptureCallback callback) {
        // Only the latest callback is kept: a second capture before the next frame replaces the
        // first, which is then never called.
        captureCallback = callback;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // a new context holds none of the old GL objects: rebuild the programs, reload the textures
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        for (GPUImageFilter filter : filters) {
            filter.ifNeedInit();
        }
        // The old ids belong to the lost context; clearing the array keeps createFrameBuffers from
        // deleting them in the new one.
        frameBuffers = null;
        // Only textures that were loaded are reloaded, and the stale id is reset first so
        // loadPhoto's delete does not touch an id from the old context.
        if (photoTextureId != OpenGlUtils.NO_TEXTURE) {
            photoTextureId = OpenGlUtils.NO_TEXTURE;
            runOnDraw(this::loadPhoto);
        }
        if (backgroundTextureId != OpenGlUtils.NO_TEXTURE) {
            backgroundTextureId = OpenGlUtils.NO_TEXTURE;
            // Copied now so the queued load uses the background current at this moment.
            final Texture texture = background;
            runOnDraw(() -> loadBackground(texture));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The output size feeds the photo's fit in createPhotoQuad, the background's decode bounds
        // and readFrame.
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        createFrameBuffers(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // The photo's fit depends on the output's aspect ratio, so the transform is told the size
        // and the quad is rebuilt.
        transform.setImageSize(width, height);
        updateTransform();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued work runs first, on this thread and in order; holding the lock keeps callers from
        // adding while the queue drains.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
        // Draws to the default frame buffer, cleared to the background colour so any area no
        // texture covers shows it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f,
                Color.blue(backgroundColor) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (backgroundTextureId != OpenGlUtils.NO_TEXTURE) {
            int textureId = backgroundTextureId;
            FloatBuffer textureBuffer = backgroundTextureBuffer;
            // When getRenderFilters is empty, the group pass is skipped and the source texture
            // goes straight to the final blur or copy.
            if (!backgroundGroup.getRenderFilters().isEmpty()) {
                // the chain ends in the second frame buffer, upside down
                backgroundGroup.renderMultiPass(textureId, cubeBuffer, textureBuffer,
                        frameBuffers[0], frameTextures[0], frameBuffers[1], frameTextures[1]);
                // The group leaves its last frame buffer bound; rebinding 0 sends the next draw to
                // the screen.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                textureId = frameTextures[1];
                // The group's result replaces the source for the final draw, sampled with the
                // flipped coordinates.
                textureBuffer = flippedTextureBuffer;
            }
            (isFilterEnabled("bg_blur") ? blurFilter : copyFilter).onDraw(textureId, cubeBuffer, textureBuffer);
        }

        // Must follow the background draw: it reuses both frame buffers the background pass wrote
        // and draws over the background.
        if (photoTextureId != OpenGlUtils.NO_TEXTURE) {
            // the filtered photo fills the frame buffer, then is drawn on the transformed quad
            photoGroup.renderMultiPass(photoTextureId, cubeBuffer, photoTextureBuffer,
                    frameBuffers[0], frameTextures[0], frameBuffers[1], frameTextures[1]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The frame buffer holds the filtered photo at full output, and vertexBuffer places it
            // on the rotated, scaled and mirrored quad.
            copyFilter.onDraw(frameTextures[1], vertexBuffer, flippedTextureBuffer);
        }

        // Read once into a local and cleared before the readback; a capture requested after the
        // clear is served by the next frame.
        final CaptureCallback callback = captureCallback;
        if (callback != null) {
            captureCallback = null;
            // Reads the default frame buffer just drawn, so the bitmap holds the composed frame at
            // output size.
            final Bitmap bitmap = readFrame();
            // Posted to the main looper so the callback never runs on the GL thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCaptured(bitmap));
        }
    }

    /**
     * Adds under the same lock onDrawFrame drains with, then asks for a frame so the task runs
     * soon even when nothing else redraws.
     */
    private void runOnDraw(Runnable task) {
        synchronized (runOnDraw) {
            runOnDraw.add(task);
        }
        requestRender();
    }

    private void requestRender() {
        // Does nothing until setRenderRequest is called; queued tasks then wait for whatever frame
        // comes next.
        if (renderRequest != null) {
            renderRequest.run();
        }
    }

    /**
     * -1 while the photo is mirrored on screen by one flip: the transform's rotation then turns
     * the photo the other way on screen.
     */
    public float getMirrorSign() {
        // Product of the two flips: 1 * 1 and -1 * -1 give 1, and either one alone gives -1.
        return Float.parseFloat(params.get("flip_x")) * Float.parseFloat(params.get("flip_y"));
    }

    /**
     * The photo fitted into the output with its aspect ratio kept.
     */
    private FloatBuffer createPhotoQuad() {
        // With no photo, a photo width of 0 or no output size yet, x and y stay 1 and the quad
        // fills the output.
        float x = 1f, y = 1f;
        if (photo != null && photo.getWidth() > 0 && outputWidth > 0) {
            // Example: a 40x20 photo in a 360x360 output gives fit = min(9, 18) = 9, so x = 360 /
            // 360 = 1 and y = 180 / 360 = 0.5.
            float fit = Math.min((float) outputWidth / photo.getWidth(),
                    (float) outputHeight / photo.getHeight());
            x = photo.getWidth() * fit / outputWidth;
            y = photo.getHeight() * fit / outputHeight;
        }
        FloatBuffer quad = FilterUtils.createQuadVertexBuffer();
        // Even indices are x and odd ones are y, for the four corners, each scaled in place.
        for (int i = 0; i < 8; i += 2) {
            quad.put(i, quad.get(i) * x);
            quad.put(i + 1, quad.get(i + 1) * y);
        }
        return quad;
    }

    /**
     * Mirrors the placed quad about its centre by flip_x and flip_y, as the photo stands on screen.
     */
    private FloatBuffer mirror(FloatBuffer quad) {
        float x = Float.parseFloat(params.get("flip_x"));
        float y = Float.parseFloat(params.get("flip_y"));
        // The centre is the mean of the four corners and so includes any translation, which keeps
        // a mirrored photo where it was moved.
        float centerX = (quad.get(0) + quad.get(2) + quad.get(4) + quad.get(6)) / 4;
        float centerY = (quad.get(1) + quad.get(3) + quad.get(5) + quad.get(7)) / 4;
        for (int i = 0; i < 8; i += 2) {
            // A factor of 1 leaves the coordinate unchanged, and -1 reflects it; for example, x
            // 0.5 about a centre of 0.2 becomes 0.2 - 0.3 = -0.1.
            quad.put(i, centerX + (quad.get(i) - centerX) * x);
            quad.put(i + 1, centerY + (quad.get(i + 1) - centerY) * y);
        }
        return quad;
    }

    private void loadPhoto() {
        // The old texture is deleted before a new upload, so repeated setPhoto calls leave no
        // textures behind.
        deleteTexture(photoTextureId);
        photoTextureId = OpenGlUtils.NO_TEXTURE;
        if (photoBitmap != null) {
            // Texture coordinates are built from the photo's own width and height.
            photoTextureBuffer = photo.createTextureBuffer(photo.getWidth(), photo.getHeight());
            // The bitmap is not recycled (last argument false) because onSurfaceCreated reloads it
            // from photoBitmap on a new context.
            photoTextureId = OpenGlUtils.loadTexture(photoBitmap, OpenGlUtils.NO_TEXTURE, false);
        }
    }

    private void loadBackground(Texture texture) {
        deleteTexture(backgroundTextureId);
        backgroundTextureId = OpenGlUtils.NO_TEXTURE;
        // The clear colour follows every background, textured or not.
        backgroundColor = texture.getColor();
        // Colour-only textures skip decoding; textured ones are decoded within the current output
        // size.
        Bitmap bitmap = texture.hasUri() ? texture.loadBitmap(outputWidth, outputHeight) : null;
        if (bitmap != null) {
            backgroundTextureBuffer = texture.createTextureBuffer(outputWidth, outputHeight);
            // The decoded bitmap is recycled after upload; a new context decodes the texture
            // again.
            backgroundTextureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
        }
    }

    private void deleteTexture(int textureId) {
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    private void createFrameBuffers(int width, int height) {
        // On a resize the old pair is deleted first; after a new context the array is null, so
        // nothing stale is deleted.
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            GLES20.glDeleteTextures(2, frameTextures, 0);
        }
        frameBuffers = new int[2];
        frameTextures = new int[2];
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, frameTextures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            // Storage is allocated empty at the output size; the filter passes draw into it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        // Unbinds both so later GL calls do not write into the last frame buffer by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Reads the drawn frame; GL rows start at the bottom, so they are flipped into the bitmap.
     */
    private Bitmap readFrame() {
        // Four bytes per RGBA pixel; a 360-wide output has 1440-byte rows.
        int stride = outputWidth * 4;
        byte[] pixels = new byte[stride * outputHeight];
        GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels));
        byte[] flipped = new byte[pixels.length];
        for (int row = 0; row < outputHeight; row++) {
            // Row 0 of the read data is the bottom of the frame, so it goes to the bitmap's last
            // row.
            System.arraycopy(pixels, row * stride, flipped, (outputHeight - 1 - row) * stride, stride);
        }
        Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(flipped));
        return bitmap;
    }
}
