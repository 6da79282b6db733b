/*
 * Immutable once built, plus one static list shared by the whole process, which is null until
 * setAlbums is first called.
 */
package com.galrono.picker.model;

import java.util.ArrayList;

/**
 * A MediaStore bucket: its id, name, the path of its newest photo and its photo count.
 */
public class Album {
    /**
     * The last loaded album list, which AlbumFragment shows while it loads again.
     */
    private static ArrayList<Album> albums;

    private final String bucketId;
    private final String name;
    private final String coverPath;
    /**
     * Count of the rows MediaLoader found for the bucket.
     */
    private final int photoCount;

    public Album(String bucketId, String name, String coverPath, int photoCount) {
        this.bucketId = bucketId;
        this.name = name;
        this.coverPath = coverPath;
        this.photoCount = photoCount;
    }

    public static ArrayList<Album> getAlbums() {
        return albums;
    }

    public static void setAlbums(ArrayList<Album> list) {
        // Keeps the given list itself, not a copy, so later changes to it show through getAlbums.
        albums = list;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }
}
