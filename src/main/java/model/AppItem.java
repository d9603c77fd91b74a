package model;

/**
 * One promoted app of the splash and exit lists: its name, icon address and store link.
 */
public class AppItem {

    /**
     * All fields are final, so an item never changes after the loader builds it.
     */
    private final String name;
    /** Address of the app's icon; the cells draw a placeholder, no image loader is at hand. */
    private final String icon;
    private final String link;

    public AppItem(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
