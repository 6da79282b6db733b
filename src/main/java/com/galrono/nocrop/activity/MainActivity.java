/*
 * Edits one photo inside a square. onCreate reads the image path from the intent, builds the
 * effect chain on a GL surface that draws only when asked, and wires each panel button to swap the
 * adapter of one horizontal list. onItemClick dispatches on that adapter's type, and the value bar
 * follows whichever item or background showValueBar last recorded. Gestures on the layer area come
 * back as TransformListener calls that move the photo inside the renderer. Text layers round-trip
 * through TextInputActivity. Next captures a frame, draws the layers over it and passes a cache
 * file to ShareActivity.
 */
package com.galrono.nocrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.adapter.BackgroundAdapter;
import com.galrono.nocrop.adapter.FilterAdapter;
import com.galrono.nocrop.adapter.FunctionAdapter;
import com.galrono.nocrop.adapter.TextureAdapter;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.model.TextLayerInfo;
import com.galrono.nocrop.model.TextLayerItem;
import com.galrono.nocrop.model.TextLayerList;
import com.galrono.nocrop.model.item.Item;
import com.galrono.nocrop.model.item.ItemFactory;
import com.galrono.nocrop.model.item.TextureItem;
import com.galrono.nocrop.model.texture.CropTexture;
import com.galrono.nocrop.touch.SelectionTouchController;
import com.galrono.nocrop.touch.TransformListener;
import com.galrono.nocrop.touch.TransformTouchListener;
import com.galrono.nocrop.touch.ViewTapListener;
import com.galrono.nocrop.ui.util.DialogHelper;
import com.galrono.nocrop.ui.widget.ByPassingTouchView;
import com.galrono.nocrop.ui.widget.GuidelineView;
import com.galrono.sunflower.filter.CropTransform;
import com.galrono.sunflower.filter.FilterManager;
import com.galrono.sunflower.filter.FilterValueListener;
import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Adjustable;

import org.lucasr.twowayview.ItemClickSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The square editor: the photo drawn by PhotoFilterRenderer over its background, the panels that
 * change them, and the text layers above. "next" hands the composition on to ShareActivity.
 */
public class MainActivity extends BaseActivity implements TransformListener, FilterValueListener,
        ItemClickSupport.OnItemClickListener, ViewTapListener {
    /**
     * The request codes tell onActivityResult whether the returned text makes a new layer or
     * restyles editedLayer.
     */
    static final int REQUEST_NEW_TEXT = 200;
    static final int REQUEST_EDIT_TEXT = 201;

    GLSurfaceView glView;
    GuidelineView guideView;
    PhotoFilterRenderer renderer;
    FrameLayout layerArea;
    View selectionRoot;
    RecyclerView panelList;
    View valueBar;
    SeekBar valueSeek;
    TextView valueLabel;

    /**
     * Holds each layer view with its TextLayerInfo. addLayer, deleteLayer, onViewTap and
     * onActivityResult keep it in step with the children of layerArea.
     */
    final TextLayerList textLayers = new TextLayerList();
    /**
     * The last tapped layer, which the delete button removes. deleteLayer sets it back to null.
     */
    ByPassingTouchView selectedLayer;
    /**
     * The layer whose text is being edited. A double tap sets it, and a new text clears it so that
     * only REQUEST_EDIT_TEXT results use it.
     */
    ByPassingTouchView editedLayer;

    private List<TextureItem> backgrounds;
    /**
     * The item whose value the value bar shows: an Item or a TextureItem, or null.
     */
    private Item valueItem;
    /**
     * Consulted only when valueItem is null, in readValue and in applyValue.
     */
    private TextureItem valueTexture;

    /**
     * Running totals of the photo's transform during a gesture, in the renderer's units.
     */
    private float translateX, translateY, scale, rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The path extra must be present: new File(null) throws a NullPointerException.
        Uri uri = Uri.fromFile(new File(getIntent().getStringExtra("PARAM_IMAGE_PATH")));

        // The editor is square: as high as the screen is wide.
        View square = findViewById(R.id.editor_square);
        // The screen width becomes the height, so layerArea's width serves as the side of the
        // square in onTransform and shareComposition.
        square.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;

        renderer = FilterManager.createEffectChain(this);
        renderer.setPhoto(new CropTexture(uri));
        glView = (GLSurfaceView) findViewById(R.id.gl_view);
        // GLSurfaceView needs the client version before setRenderer and the render mode after it,
        // so this order must hold.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // In RENDERMODE_WHEN_DIRTY nothing is redrawn until requestRender, so the renderer calls
        // this runnable after every change.
        renderer.setRenderRequest(new Runnable() {
            @Override
            public void run() {
                glView.requestRender();
            }
        });

        guideView = (GuidelineView) findViewById(R.id.guide_view);
        // Snapping, and with it the guides, runs only while a gesture moves the photo.
        renderer.getTransform().setSnapCallback(this);

        layerArea = (FrameLayout) findViewById(R.id.text_layer_area);
        // This activity is handed over as the TransformListener, so gestures on the layer area
        // reach onGestureStart, onTransform and onGestureEnd.
        layerArea.setOnTouchListener(new TransformTouchListener(this, null, this));
        selectionRoot = findViewById(R.id.selection_root);
        findViewById(R.id.selection_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no layer selected, selectedLayer is null and deleteLayer does nothing.
                deleteLayer(selectedLayer);
            }
        });

        valueBar = findViewById(R.id.value_bar);
        valueLabel = (TextView) findViewById(R.id.value_label);
        valueSeek = (SeekBar) findViewById(R.id.value_seek);
        valueSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showValueBar's setProgress also fires this callback, with fromUser false. The
                // check keeps that from re-applying the value just read.
                if (fromUser) {
                    // Progress is divided by 100 to get the normalized value, so 37 becomes
                    // "0.37". This is the inverse of the rounding in showValueBar.
                    applyValue(String.valueOf(progress / 100f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        panelList = (RecyclerView) findViewById(R.id.panel_list);
        panelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ItemClickSupport.addTo(panelList).setOnItemClickListener(this);

        // Built once per photo. The next line reads index 0, so the list must not be empty.
        backgrounds = ItemFactory.createTextureItems(this, uri);
        // The first background is the blurred photo.
        applyTexture(backgrounds.get(0));
        // showPanel resets the value bar, so any bar that applyTexture just opened is hidden again
        // at start.
        showBackgrounds();

        findViewById(R.id.panel_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgrounds();
            }
        });
        findViewById(R.id.panel_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(new FilterAdapter(MainActivity.this, ItemFactory.createFilterItems(MainActivity.this)));
            }
        });
        findViewById(R.id.panel_transform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(new FunctionAdapter(MainActivity.this, ItemFactory.createTransformItems(MainActivity.this)));
            }
        });
        findViewById(R.id.panel_adjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(new FunctionAdapter(MainActivity.this, ItemFactory.createAdjustItems(MainActivity.this)));
            }
        });
        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editedLayer = null;
                startTextInput(new TextLayerInfo(), REQUEST_NEW_TEXT);
            }
        });
        findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second capture until shareComposition turns the button back on.
                v.setEnabled(false);
                renderer.capture(new PhotoFilterRenderer.CaptureCallback() {
                    @Override
                    public void onCaptured(Bitmap frame) {
                        shareComposition(frame);
                    }
                });
                // The renderer draws only on request, so a frame is asked for here to give the
                // capture something to deliver.
                glView.requestRender();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be told of the activity's resume and pause to restart and stop its
        // render thread.
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }

    private void showBackgrounds() {
        showPanel(new BackgroundAdapter<TextureItem>(this, backgrounds));
    }

    private void showPanel(RecyclerView.Adapter adapter) {
        panelList.setAdapter(adapter);
        // A new panel starts with no value item, so the bar is hidden until a valued item is
        // chosen.
        showValueBar(null, null);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BackgroundAdapter) {
            // A background with children opens them in a TextureAdapter sub-panel. A leaf
            // background applies at once.
            TextureItem item = ((BackgroundAdapter<TextureItem>) adapter).getItem(position);
            if (item.hasChildren()) {
                showPanel(new TextureAdapter(this, item.getChildren()));
            } else {
                applyTexture(item);
            }
        } else if (adapter instanceof TextureAdapter) {
            applyTexture(((TextureAdapter) adapter).getItem(position));
        } else if (adapter instanceof FilterAdapter) {
            ((FilterAdapter) adapter).getItem(position).applyEffect(renderer, null, false);
        } else if (adapter instanceof FunctionAdapter) {
            Item item = ((FunctionAdapter) adapter).getItem(position);
            // Items with a value (the adjustments) only show their bar; the others apply at once.
            if (item.getValue(renderer) != null) {
                showValueBar(item, null);
            } else {
                item.applyEffect(renderer, null, false);
            }
        }
    }

    /**
     * Sets the item as background, keeping the current value of an item that has one.
     */
    void applyTexture(TextureItem item) {
        // Null for a background without a value. Otherwise its current normalized value is passed
        // back, so 0.5 is re-applied as "0.5" and the strength survives the switch.
        Adjustable value = item.getValue(renderer);
        item.applyEffect(renderer, value == null ? null : String.valueOf(value.getNormalized()), true);
        // The bar opens for the background only when it has a value.
        showValueBar(null, value == null ? null : item);
    }

    void showValueBar(Item item, TextureItem texture) {
        valueItem = item;
        valueTexture = texture;
        // Reads the value back from the renderer, so the bar shows the live setting rather than a
        // stored copy.
        Adjustable value = readValue();
        if (value == null) {
            valueBar.setVisibility(View.INVISIBLE);
        } else {
            // Normalized 0.42 becomes progress 42, so the bar's range of 0 to 100 covers 0 to 1.
            valueSeek.setProgress(Math.round(value.getNormalized() * 100));
            valueLabel.setText(value.format());
            valueBar.setVisibility(View.VISIBLE);
        }
    }

    private Adjustable readValue() {
        if (valueItem != null) {
            return valueItem.getValue(renderer);
        }
        // An item takes precedence over a texture, and with neither set there is no value, which
        // hides the bar.
        return valueTexture != null ? valueTexture.getValue(renderer) : null;
    }

    /**
     * Applies a new normalized value from the value bar to its item.
     */
    void applyValue(String param) {
        // Uses the same precedence as readValue, so the value goes to the item the bar shows.
        if (valueItem != null) {
            valueItem.applyEffect(renderer, param, false);
        } else if (valueTexture != null) {
            valueTexture.applyEffect(renderer, param, false);
        }
        // The label is re-read after applying, so it shows the value as the renderer stored and
        // formatted it.
        Adjustable value = readValue();
        if (value != null) {
            valueLabel.setText(value.format());
        }
    }

    // Photo gestures: pixel deltas are turned into the renderer's units, where the square spans 2.

    @Override
    public void onGestureStart() {
        // The selection overlay is hidden while the photo moves, since it belongs to a text layer.
        selectionRoot.setVisibility(View.GONE);
        CropTransform transform = renderer.getTransform();
        transform.setSnapEnabled(true);
        // The totals start from the applied transform, and onTransform adds each increment to
        // them.
        translateX = transform.getAppliedTranslateX();
        translateY = transform.getAppliedTranslateY();
        scale = transform.getAppliedScale();
        rotation = transform.getAppliedRotation();
    }

    @Override
    public void onTransform(float tX, float tY, float sc, float angle) {
        // The square spans 2 renderer units across size pixels. With a width of 1080, a 540 px
        // drag adds 1.0, half the square. Y is subtracted because screen y grows downward.
        float size = layerArea.getWidth();
        translateX += 2 * tX / size;
        translateY -= 2 * tY / size;
        // sc is a ratio per event, so it multiplies: 1.1 then 1.1 gives 1.21.
        scale *= sc;
        // The screen's y axis points down and the renderer's up, so the angle turns the other way;
        // a mirrored photo turns the other way again.
        rotation -= angle * renderer.getMirrorSign();
        CropTransform transform = renderer.getTransform();
        transform.setTranslateX(translateX);
        transform.setTranslateY(translateY);
        transform.setScale(scale);
        transform.setRotation(rotation);
        // All four values are set first, and then the renderer is updated once.
        renderer.updateTransform();
    }

    @Override
    public void onGestureEnd() {
        // Commits the gesture's result, then turns snapping off and clears both guides, which end
        // with the gesture.
        renderer.getTransform().commit();
        renderer.getTransform().setSnapEnabled(false);
        guideView.setVerticalGuide(false, 0);
        guideView.setHorizontalGuide(false, 0);
        guideView.invalidate();
    }

    // Snapping of the photo: positions in pixels, on the main thread.

    @Override
    public void onSnapXChanged(boolean snapped, float x) {
        // snapped turns the guide on or off, and x places it in the guide view's pixels.
        guideView.setVerticalGuide(snapped, x);
        guideView.invalidate();
    }

    @Override
    public void onSnapYChanged(boolean snapped, float y) {
        guideView.setHorizontalGuide(snapped, y);
        guideView.invalidate();
    }

    // Text layers

    void startTextInput(TextLayerInfo info, int requestCode) {
        Intent intent = new Intent(this, TextInputActivity.class);
        intent.putExtra("text_input", info);
        // false asks TextInputActivity for the text as well as its style.
        intent.putExtra("text_style_only", false);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input, or one without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        TextLayerInfo info = data.getParcelableExtra("text_info");
        // An empty text makes no layer: a new one is not added, an edited one is removed.
        if (requestCode == REQUEST_NEW_TEXT) {
            if (!info.isEmpty()) {
                addLayer(info);
            }
        } else if (requestCode == REQUEST_EDIT_TEXT && editedLayer != null) {
            if (info.isEmpty()) {
                deleteLayer(editedLayer);
            } else {
                styleLayer(editedLayer, info);
                // The stored info is updated too, so the next double tap opens the new text.
                textLayers.updateInfo(editedLayer, info);
            }
        }
    }

    void addLayer(TextLayerInfo info) {
        final ByPassingTouchView layer = (ByPassingTouchView) getLayoutInflater()
                .inflate(R.layout.text_layer, layerArea, false);
        styleLayer(layer, info);
        // Inserting at the overlay's index puts the new layer just below selectionRoot, which
        // stays on top.
        layerArea.addView(layer, layerArea.indexOfChild(selectionRoot));
        textLayers.add(layer, info);

        // Each layer gets its own controller, and all of them share the single selectionRoot
        // overlay.
        SelectionTouchController controller = new SelectionTouchController();
        controller.attachTo(selectionRoot, layer, layerArea);
        controller.setMoveCallback(new MainTouchListener(this));
        controller.setViewTapListener(this);
        controller.setDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Set before the input starts, so onActivityResult knows which layer the edit
                // belongs to.
                editedLayer = layer;
                // Input starts for each stored item that contains this layer, and every layer is
                // added with one item.
                for (TextLayerItem item : textLayers.getItems()) {
                    if (item.containsView(layer)) {
                        startTextInput(item.getInfo(), REQUEST_EDIT_TEXT);
                    }
                }
                return true;
            }
        });
        ((View) layer).setOnTouchListener(controller);
    }

    void styleLayer(ByPassingTouchView layer, TextLayerInfo info) {
        TextView textView = (TextView) layer.findViewById(R.id.text_view);
        textView.setText(info.getText());
        textView.setTextColor(info.getTextColor());
        textView.setBackgroundColor(info.getBackgroundColor());
        textView.setTypeface(info.getTypeface());
        // The single-argument setTextSize takes scaled pixels (sp).
        textView.setTextSize(info.getTextSize());
        textView.setGravity(info.getGravity());
    }

    /**
     * A touched layer is selected and brought to the front, below the selection overlay.
     */
    @Override
    public void onViewTap(View view) {
        selectedLayer = (ByPassingTouchView) view;
        // The stored order and the view order move together, so both stay front to back alike.
        textLayers.bringToFront(selectedLayer);
        selectedLayer.bringToFront();
        // The overlay is raised after the layer, so it stays above the layer it frames.
        selectionRoot.bringToFront();
    }

    void deleteLayer(ByPassingTouchView layer) {
        if (layer != null) {
            layerArea.removeView(layer);
            textLayers.removeView(layer);
            // The overlay is hidden and the selection dropped, so the delete button has no stale
            // target.
            selectionRoot.setVisibility(View.GONE);
            selectedLayer = null;
        }
    }

    /**
     * Draws the text layers over the captured frame where they stand, writes the result into the
     * cache and opens ShareActivity with it.
     */
    void shareComposition(Bitmap frame) {
        // Re-enabled first, so Next works again even if writing fails below.
        findViewById(R.id.next).setEnabled(true);
        // Canvas needs a mutable bitmap, so the frame is drawn on a mutable ARGB_8888 copy.
        Bitmap composition = frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(composition);
        // Maps layer pixels to frame pixels. A 2048 px frame over a 1080 px layer area gives a
        // ratio of about 1.9.
        float ratio = (float) composition.getWidth() / layerArea.getWidth();
        canvas.scale(ratio, ratio);
        // The overlay is hidden so that only the layers themselves are drawn into the picture.
        selectionRoot.setVisibility(View.GONE);
        layerArea.draw(canvas);

        // The same file name is used every time, so each composition replaces the last.
        File file = new File(getCacheDir(), "composition.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                composition.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closing in finally frees the stream when writing fails. Any IOException from
                // opening or closing is caught below.
                out.close();
            }
        } catch (IOException e) {
            // On failure only the error dialog shows, and ShareActivity is not opened.
            DialogHelper.showErrorDialog(this, getString(R.string.error_title), e.getMessage(), null);
            return;
        }
        FlurryLogger.logSavedImage(renderer, textLayers);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("PARAM_IMAGE_PATH", file.getAbsolutePath());
        startActivity(intent);
    }
}
