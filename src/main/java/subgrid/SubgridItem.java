/*
 * Holds one size, set once by the constructor and final after.
 */
package subgrid;

/**
 * A cell of a story page's sub-grid, as the page template lists it.
 */
public class SubgridItem {

    public final int size;

    public SubgridItem(int size) {
        this.size = size;
    }
}
