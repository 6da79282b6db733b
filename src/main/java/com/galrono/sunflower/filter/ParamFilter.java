/*
 * A GPU filter that builds one fragment shader by joining a base shader asset with two per-filter
 * shader assets, and drives it through named string parameters. The constructor reserves a uniform
 * slot for each default parameter, and onInit() resolves those slots and the "applyFilter" handle
 * against the linked program. onInitialized() then uploads the color and vignette maps into fixed
 * texture units and replays the parameter values. setParam() records each value under a lock on
 * paramValues, and then either reloads the mask texture or writes a float uniform.
 */
package com.galrono.sunflower.filter;

import android.opengl.GLES20;

import com.galrono.nocrop.MainApp;
import com.galrono.sunflower.Logger;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

public class ParamFilter extends MultiTextureFilter {

	private static final String TAG = ParamFilter.class.getSimpleName();

	public static final TextureSlot textureUnitA = TextureSlot.TEXTURE2;
	public static final TextureSlot textureUnitMask = TextureSlot.TEXTURE3;
	public static final TextureSlot textureUnitB = TextureSlot.TEXTURE4;
	
	private FilterInfo filterA;
	private FilterInfo filterB;
	
	protected ParamFilter(FilterInfo filterA, FilterInfo filterB, Map<String, String> defaultParams) {
		// The two FilterInfo objects are kept for describe() and onInitialized(), which read their
		// names and map paths.
		this(FilterInfo.getShaderBasePath(), filterA.getShaderPath(), filterB.getShaderPath(), defaultParams);
		this.filterA = filterA;
		this.filterB = filterB;
	}
	
	protected ParamFilter(String shaderBasePath, String shaderPathA, String shaderPathB, Map<String, String> defaultParams) {
		// The sources are joined in the order base, A, B, separated by newlines, and the result is
		// passed to the shader constructor as one text.
		this(String.format("%s\n%s\n%s", 
				readShaderAsset(shaderBasePath, MainApp.getContext()), 
				readShaderAsset(shaderPathA, MainApp.getContext()),
				readShaderAsset(shaderPathB, MainApp.getContext())), defaultParams);
	}

	protected ParamFilter(String shader, Map<String, String> defaultParams) {
		super(shader);
		// Each default parameter gets a location slot, set to -1 until onInit() looks it up. "mask" is
		// dropped because it is bound as a texture, not a uniform.
		if (defaultParams != null && !defaultParams.isEmpty()) {
			paramLocations = new HashMap<String, Integer>();
			for (String paramName : defaultParams.keySet()) {
				paramLocations.put(paramName, -1);
			}
			paramLocations.remove("mask");
		}
		
		// When null is passed, the field initializers leave both maps empty, so setParam() rejects
		// every name.
		if (defaultParams != null) {
			this.defaultParams = defaultParams;
			this.paramValues = new HashMap<String, String>();
		}
	}

	public String describe() {
		return String.format("A:%s B:%s", filterA.getName(), filterB.getName());
	}
	
	@Override
	public void onInit() {
		super.onInit();
		
		if (paramLocations != null) {
			// Runs after super.onInit(), so locations are looked up against the program returned by
			// getProgram().
			for (String paramName : paramLocations.keySet()) {
				// glGetUniformLocation returns -1 for a name the linked program does not use, so
				// such a slot stays -1.
				paramLocations.put(paramName, GLES20.glGetUniformLocation(getProgram(),
						paramName));
			}
		}
		
		if (uniformHandles != null) {
			uniformHandles.put("applyFilter", GLES20.glGetUniformLocation(getProgram(), "applyFilter"));
		}
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
		Logger.debugWithThread(TAG, "onInitialized");
		try {
			// load texture to texture unit
			if (filterA.getColorMapPath() != null && !filterA.getColorMapPath().isEmpty()) {
				setTextureFromStream(FilterUtils.openAsset(MainApp.getContext(),
						filterA.getColorMapPath()), textureUnitA);
			}
			if (filterA.getVignetteMapPath() != null && !filterA.getVignetteMapPath().isEmpty()) {
				setTextureFromStream(FilterUtils.openAsset(MainApp.getContext(),
						filterA.getVignetteMapPath()), textureUnitB);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// setParam() takes this same lock again inside the loop, which works because Java monitors
		// are reentrant.
		synchronized (paramValues) {
			// Stored values override the defaults. Defaults {level:"1", posx:"0"} plus an earlier
			// setParam("level","0.5") replay level 0.5 and posx 0.
			Map<String, String> params = new HashMap<String, String>(defaultParams);
			params.putAll(paramValues);
			for (String paramName : params.keySet()) {
				setParam(paramName, params.get(paramName));
			}
			
			setApplyFilter(true);
		}
	}

	private Map<String, String> defaultParams = new HashMap<String, String>();

	private Map<String, Integer> paramLocations;
	
	private Map<String, String> paramValues = new HashMap<String, String>();

	private Map<String, Integer> uniformHandles = new HashMap<String, Integer>();

	public void setParam(String paramName, String value) {
		Logger.debugWithThread(TAG, String.format("setParam %s: %s", paramName, value));
		// Only names present in the defaults are accepted, and this includes "mask" only when it
		// is a default key.
		if (defaultParams == null || !defaultParams.containsKey(paramName)) {
			Logger.warn(TAG, "Not support this parameter");
			return;
		}
		else {
			synchronized (paramValues) {
				Logger.debug(TAG, "enterted synchronized block");
				String oldValue = paramValues.get(paramName);
				// The new value is stored before any GL work, so a later onInitialized() replays
				// it even if the upload below fails.
				paramValues.put(paramName, value);
				
				if (paramName.equals("mask")) {
					// The texture is reloaded only when the value changes, or when no earlier
					// value exists. Setting the same mask path twice skips the asset read.
					if (oldValue == null || oldValue.isEmpty() || !oldValue.equals(value)) {
						try {
							Logger.debug(TAG, "update mask texture to:" + value);
							setTextureFromStream(FilterUtils.openAsset(MainApp.getContext(), value),
									textureUnitMask);
						} catch (IOException e) {
							Logger.error(TAG, e.getMessage(), e);
							e.printStackTrace();
						} catch (NoSuchPaddingException e) {
							Logger.error(TAG, e.getMessage(), e);
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							Logger.error(TAG, e.getMessage(), e);
							e.printStackTrace();
						} catch (InvalidKeyException e) {
							Logger.error(TAG, e.getMessage(), e);
							e.printStackTrace();
						}
					}
					else {
						Logger.debug(TAG, "mask is the same, dont need to update texture");
					}
				}
				else if (paramLocations != null && paramLocations.containsKey(paramName)) {
					if (paramName.equals("level")) {
						// Float.parseFloat throws NumberFormatException on a non-numeric value,
						// and nothing here catches it.
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else if (paramName.equals("posx")) {
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else if (paramName.equals("posy")) {
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else if (paramName.equals("hueshift")) {
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else if (paramName.equals("flipx")) {
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else if (paramName.equals("flipy")) {
						setFloat(paramLocations.get(paramName), Float.parseFloat(value));
					} else {
						// A default name that has a slot but no branch above is only logged and
						// never sent to the shader.
						Logger.warn(TAG, String.format(
								"parameter name missing: %s, value %s", paramName,
								value));
					}
				}
			}
		}
	}
	
	public void setApplyFilter(boolean applyFilter) {
		if (uniformHandles != null && uniformHandles.get("applyFilter") != null) {
			// Does nothing until onInit() has stored the handle. 1.0 turns the filter on and 0.0 turns
			// it off.
			setFloat(uniformHandles.get("applyFilter"), applyFilter ? 1.0f : 0.0f);
		}
	}
}
