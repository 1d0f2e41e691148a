package com.melnero.gpad.ui.component;

/** An entry of the tree menu: its title, its place in the tree, and whether its children show. */
public class MenuItem {
    private final String name;
    private MenuItem parent;
    private int level;
    private boolean expanded;
    private boolean hasChildren;
    private boolean subItem;

    public MenuItem(String name, MenuItem parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public MenuItem getParent() {
        return parent;
    }

    public void setParent(MenuItem parent) {
        this.parent = parent;
    }

    /** 0 for the tree's top entries, 1 for their children, and so on. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isSubItem() {
        return subItem;
    }

    public void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    @Override
    public String toString() {
        return name + " (level " + level + (parent == null ? "" : ", in " + parent.name) + ")";
    }
}
