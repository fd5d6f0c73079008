package app.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: both id lists start empty rather than null; other fields keep defaults.
 */
public class GallerySelection {
    public int coverImageId;

    public List<GalleryItem> items;

    public String name;

    public int bucketId;

    public List<Integer> imageIds = new ArrayList<>();

    public List<Integer> orientations = new ArrayList<>();
}
