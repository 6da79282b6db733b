package com.galrono.sunflower.filter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Draws a list of single filters as a chain of passes that alternate between two caller-supplied
 * framebuffers. Each pass reads the texture the previous pass wrote.
 */
public class FilterGroup extends GPUImageFilter
{
    protected List<GPUImageFilter> filters;

    protected List<GPUImageFilter> enabledFilters;

    protected Map<Class, Boolean> enabledStates = new HashMap<Class, Boolean>();
    
    protected List<GPUImageFilter> renderFilters;

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer flippedTextureBuffer;

    /**
     * Instantiates a new filter group with no filters.
     */
    public FilterGroup()
    {
        this(null);
    }

    /**
     * Instantiates a new filter group with the given filters.
     *
     * @param filters the filters which represent this filter
     */
    public FilterGroup(List<GPUImageFilter> filters)
    {
        this.filters = filters;
        if (this.filters == null)
        {
            this.filters = new ArrayList<GPUImageFilter>();
        }
        else
        {
            // Filters passed in here get no entry in enabledStates, so none of them render until
            // setFilterEnabled is called for their class.
            updateRenderFilters();
        }

        // Direct buffers in native byte order, 4 bytes per float, so GL can read them;
        // quadVertices has 8 floats, giving 32 bytes. position(0) after put makes reads start at
        // the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(quadVertices).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        
        float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        flippedTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTextureBuffer.put(flipTexture).position(0);
    }

    /**
     * Adds the given filter to the list of filters applied.
     *
     * @param filter the new filter
     */
    public void addFilter(GPUImageFilter filter)
    {
        if (filter != null)
        {
            // Groups are rejected rather than nested. A null filter is ignored without error.
            if (filter instanceof GPUImageFilterGroup || filter instanceof FilterGroup) throw new UnsupportedOperationException("not support group filter in group filter");
            filters.add(filter);
            enabledStates.put(filter.getClass(), true);
            updateRenderFilters();
        }
    }

    /**
     * Removes the given filter from the list of filters applied.
     *
     * @param filter the filter to remove
     */
    public void removeFilter(final GPUImageFilter filter)
    {
    	// The filter's release is queued to run on the draw thread, but the list and state updates
    	// below happen at once on the calling thread.
    	runOnDraw(new Runnable() {
            @Override
            public void run() {
                filter.destroy();
            }
        });
        
        filters.remove(filter);
        // States are keyed by class, so this also drops the state of any other filter of the same
        // class still in the list.
        enabledStates.remove(filter.getClass());
        updateRenderFilters();
    }

    /**
     * Every filter of the given class is switched together, because the state is stored per class.
     */
    public void setFilterEnabled(Class<? extends GPUImageFilter> cls, boolean enabled)
    {
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            throw new RuntimeException("SFImageFilterGroup.enableFilter can not be called on UI thread");
        }
        enabledStates.put(cls, enabled);
        updateRenderFilters();
    }

    @Override
    public void onInit()
    {
        super.onInit();
        for (GPUImageFilter filter : filters)
        {
            filter.ifNeedInit();
        }
    }

    @Override
    public void onDestroy()
    {
        releaseResources();
        for (GPUImageFilter filter : filters)
        {
            // 释放filter的opengl资源
        	filter.destroy();
        }
        super.onDestroy();
    }

    private void releaseResources()
    {
    }

    // forward the new output size to all filters
    @Override
    public void onOutputSizeChanged(final int width, final int height)
    {
        super.onOutputSizeChanged(width, height);
        int size = filters.size();
        for (int i = 0; i < size; i++)
        {
            filters.get(i).onOutputSizeChanged(width, height);
        }
    }

    @SuppressLint("WrongCall")
	@Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer)
    {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
    
    /**
    *
    * @param textureId the texture to be rendered
    * @param cubeBuffer the vertex buffer to be used
    * @param textureBuffer the texture buffer to be used
    * @param frameBuffer0 first FBO
    * @param renderFBOTexture0 first frame buffer texture
    * @param frameBuffer1 second FBO
    * @param renderFBOTexture1 second frame buffer texture
    */
    public void renderMultiPass(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int frameBuffer0, int renderFBOTexture0, int frameBuffer1, int renderFBOTexture1)
    {
        runPendingOnDrawTasks();
        if (!isInitialized()) return;

        final int[] frameBufferArray = new int[] {frameBuffer0, frameBuffer1};
        final int[] frameTextureArray = new int[] {renderFBOTexture0, renderFBOTexture1};
        
        if (renderFilters != null) {
            int size = renderFilters.size();
            // start so that the last pass always renders into the second FBO
            int index = size % frameBufferArray.length;
            
            for (int i = 0; i < size; i++)
            {
                GPUImageFilter filter = renderFilters.get(i);
                if (!filter.isInitialized())
                {
                    filter.ifNeedInit();
                    filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
                }
                
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferArray[index]);
                GLES20.glClearColor(0, 0, 0, 0);
                
                if (i == 0)
                {
                    // Only the first pass reads the caller's texture with the caller's buffers.
                    // Later passes read an FBO texture through the group's full-screen quad.
                    filter.onDraw(textureId, cubeBuffer, textureBuffer);
                }
                else if (i == size - 1)
                {
                    // The last pass uses vertically flipped coordinates only when the pass count
                    // is even: 2 passes gives flipped, 3 gives unflipped.
                    filter.onDraw(textureId, vertexBuffer, (size % 2 == 0) ? flippedTextureBuffer : this.textureBuffer);
                }
                else
                {
                    filter.onDraw(textureId, vertexBuffer, this.textureBuffer);
                }
                
                // This pass's output texture becomes the next pass's input.
                textureId = frameTextureArray[index];
                index = (index + 1) % frameBufferArray.length;
            }
        }
                
    }

    public List<GPUImageFilter> getFilters()
    {
        return filters;
    }

    /**
     * Returns the list built on the calling thread, not the copy that renderMultiPass iterates.
     */
    public List<GPUImageFilter> getRenderFilters()
    {
        return enabledFilters;
    }

    public void updateRenderFilters()
    {
        if (filters != null)
        {
            if (enabledFilters == null) enabledFilters = new ArrayList<GPUImageFilter>();
            else enabledFilters.clear();

            for (GPUImageFilter filter : filters)
            {
                // A filter with no state entry counts as disabled.
                if (enabledStates.containsKey(filter.getClass()) && enabledStates.get(filter.getClass()))
                {
                    enabledFilters.add(filter);
                }
            }

            // The draw thread only ever sees its own copy, swapped in from a queued task, so it
            // never iterates the list being rebuilt here. The copy is taken when the task is
            // queued, on the thread that rebuilt the list.
            final List<GPUImageFilter> copy = new ArrayList<GPUImageFilter>(enabledFilters);
            runOnDraw(new Runnable()
            {
                @Override
                public void run()
                {
                    renderFilters = copy;
                }
            });
        }
    }

    /**
     * Full-screen quad in clip space: bottom-left, bottom-right, top-left, top-right.
     */
    static final float[] quadVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
}
