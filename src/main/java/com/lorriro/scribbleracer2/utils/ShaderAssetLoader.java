package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

/**
 * Loads {@link ShaderProgram} instances. The vertex and fragment shaders are read from the files resolved from the asset name
 * with the postfixes ".vsh" and ".fsh" respectively.
 */
public class ShaderAssetLoader extends SynchronousAssetLoader<ShaderProgram, AssetLoaderParameters<ShaderProgram>> {

    public ShaderAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        return null;
    }

    /**
     * fileName is a base name without an extension: "shaders/blur" gives "shaders/blur.vsh" and
     * "shaders/blur.fsh". The file argument is not used.
     */
    @Override
    public ShaderProgram load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        String vertName = fileName + ".vsh";
        String fragName = fileName + ".fsh";
        ShaderProgram shaderProgram = new ShaderProgram(resolve(vertName), resolve(fragName));
        // A program that fails to compile throws IllegalStateException carrying getLog()'s text.
        if (!shaderProgram.isCompiled()) {
            throw new IllegalStateException(shaderProgram.getLog());
        }
        return shaderProgram;
    }
}
