/*
 * Extends GPUImageFilter with six extra sampler slots, inputImageTexture2 to inputImageTexture7,
 * each read from its own texture unit. A bitmap is decoded on the calling thread, and its upload
 * is queued with runOnDraw so that GL work happens on the render thread just before the next draw.
 * onInit looks up the sampler locations after the program is built, onDrawArraysPre binds every
 * loaded slot before each draw, and onDestroy deletes the textures. The static readers return
 * shader source, decrypting it when asked.
 */
package com.galrono.sunflower.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.galrono.sunflower.CipherStreams;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class MultiTextureFilter extends GPUImageFilter {
    private static String TAG = MultiTextureFilter.class.getSimpleName();

    /**
     * An id of NO_TEXTURE (-1) means no texture is loaded for that slot. Drawing skips the slot
     * and destroy leaves it alone.
     */
    public int texture2Location;
    public int texture2Id = OpenGlUtils.NO_TEXTURE;
    public int texture3Location;
    public int texture3Id = OpenGlUtils.NO_TEXTURE;
    public int texture4Location;
    public int texture4Id = OpenGlUtils.NO_TEXTURE;
    public int texture5Location;
    public int texture5Id = OpenGlUtils.NO_TEXTURE;
    public int texture6Location;
    public int texture6Id = OpenGlUtils.NO_TEXTURE;
    public int texture7Location;
    public int texture7Id = OpenGlUtils.NO_TEXTURE;

    /**
     * The vertex shader passes position through unchanged and forwards the texture coordinate's
     * xy, so the fragment shader must declare varying textureCoordinate and may use any of the six
     * sampler names.
     */
    public MultiTextureFilter(String fragmentShader) {
        super(  // default vertex shader
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        // The superclass compiles and links the program; getProgram is only meaningful after this.
        super.onInit();
        // A sampler the fragment shader does not declare gets location -1, and GL silently ignores
        // glUniform1i on -1, so unused slots cost nothing.
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        texture4Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4");
        texture5Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture5");
        texture6Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture6");
        texture7Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture7");
    }

    public void setTextureFromStream(InputStream inputStream, TextureSlot slot) {
        // inScaled false keeps the decoded size equal to the image's pixel size regardless of
        // screen density. The stream is not closed here. If decoding fails, decodeStream returns
        // null and the queued task does nothing.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        setTextureFromBitmap(BitmapFactory.decodeStream(inputStream, null, options), slot);
    }

    private void setTextureFromBitmap(final Bitmap bitmap, final TextureSlot slot) {
        // A recycled bitmap is rejected before anything is queued; a null one is still queued but
        // returns at once inside the task.
        if ( (bitmap != null) && bitmap.isRecycled() ) return;

        // Deferred to the GL thread, where the context is current; the task runs at the start of
        // the next draw.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Checked again because the caller may recycle the bitmap between queueing and the
                // draw.
                if ( (bitmap == null) || bitmap.isRecycled() ) return;
                switch (slot) {
                    case TEXTURE2:
                        // Any previous texture in the slot is deleted first, so reloading a slot
                        // does not leak a GL texture.
                        if (texture2Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
                            texture2Id = OpenGlUtils.NO_TEXTURE;
                        }
                        // Slot N uses unit N+1, so TEXTURE2 lands on GL_TEXTURE3, matching the
                        // unit onDrawArraysPre binds and the sampler value 3; activating it first
                        // makes loadTexture's bind land on this unit and not on whichever unit was
                        // active before.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        // Passing NO_TEXTURE creates a new texture object. Passing false leaves the bitmap
                        // unrecycled, so the caller still owns it.
                        texture2Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    case TEXTURE3:
                        if (texture3Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
                            texture3Id = OpenGlUtils.NO_TEXTURE;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                        texture3Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    case TEXTURE4:
                        if (texture4Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture4Id}, 0);
                            texture4Id = OpenGlUtils.NO_TEXTURE;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                        texture4Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    case TEXTURE5:
                        if (texture5Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture5Id}, 0);
                            texture5Id = OpenGlUtils.NO_TEXTURE;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
                        texture5Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    case TEXTURE6:
                        if (texture6Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture6Id}, 0);
                            texture6Id = OpenGlUtils.NO_TEXTURE;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
                        texture6Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    case TEXTURE7:
                        if (texture7Id != OpenGlUtils.NO_TEXTURE) {
                            GLES20.glDeleteTextures(1, new int[]{texture7Id}, 0);
                            texture7Id = OpenGlUtils.NO_TEXTURE;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
                        texture7Id = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The superclass releases the program; the extra textures are separate GL objects and are
        // deleted here.
        super.onDestroy();
        // Each id is reset to NO_TEXTURE after deletion, so a later draw or a second destroy never
        // uses a deleted name.
        if (texture2Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
            texture2Id = OpenGlUtils.NO_TEXTURE;
        }
        if (texture3Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
            texture3Id = OpenGlUtils.NO_TEXTURE;
        }
        if (texture4Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture4Id}, 0);
            texture4Id = OpenGlUtils.NO_TEXTURE;
        }
        if (texture5Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture5Id}, 0);
            texture5Id = OpenGlUtils.NO_TEXTURE;
        }
        if (texture6Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture6Id}, 0);
            texture6Id = OpenGlUtils.NO_TEXTURE;
        }
        if (texture7Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture7Id}, 0);
            texture7Id = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // Called by the superclass draw before glDrawArrays. Each loaded slot is bound to unit N+1
        // and its sampler set to that unit's index; empty slots are skipped, so their samplers
        // keep their previous value, which is 0 if never set.
        if (texture2Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
            // glUniform1i takes the plain unit number 3, not the GL_TEXTURE3 constant.
            GLES20.glUniform1i(texture2Location, 3);
        }
        if (texture3Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
            GLES20.glUniform1i(texture3Location, 4);
        }
        if (texture4Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4Id);
            GLES20.glUniform1i(texture4Location, 5);
        }
        if (texture5Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5Id);
            GLES20.glUniform1i(texture5Location, 6);
        }
        if (texture6Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture6Id);
            GLES20.glUniform1i(texture6Location, 7);
        }
        if (texture7Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture7Id);
            GLES20.glUniform1i(texture7Location, 8);
        }
    }

    // Reads a shader asset, decrypting it when its name ends with ".e".
    public static String readShaderAsset(String asset, Context context) {
        return readShaderAssetMaybeEncrypted(asset, context, asset.endsWith(".e"));
    }

    /**
     * With maybeEncrypted false the asset is read as plain text through loadShader; with true it
     * is always decrypted, whatever its name. An exception while opening, decrypting or reading is
     * printed and leaves the result as "", since filterCode is only assigned after the whole
     * stream has been read.
     */
    public static String readShaderAssetMaybeEncrypted(
            String asset, Context context, boolean maybeEncrypted) {
        String filterCode = "";
        InputStream is;
        if (!maybeEncrypted) {
            filterCode = loadShader(asset, context);
        } else {
            try {
                InputStream fis = context.getAssets().open(asset);
                is = CipherStreams.decryptStream(fis, "ASSET_KEY_PLACEHOLDER");
                filterCode = convertStreamToString(is);
                fis.close();
                is.close();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filterCode;
    }
}
