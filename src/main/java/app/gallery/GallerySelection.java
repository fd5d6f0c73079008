package app.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Both selection lists start empty rather than null; other fields keep defaults.
 */
public class GallerySelection {
    public int count;

    public List<GalleryItem> items;

    public String name;

    public int position;

    public List<Integer> selectedIds = new ArrayList<>();

    public List<Integer> removedIds = new ArrayList<>();
}
