package androidx.fragment.app;

import android.view.ViewGroup;

/**
 * A pager adapter that keeps one fragment a page, under the letter names its subclasses override:
 * c the page count, m the fragment of a page, j what happens when a page is taken down.
 */
@SuppressWarnings("deprecation")
public abstract class x_2 extends FragmentPagerAdapter {

    public x_2(FragmentManager fm) {
        super(fm);
    }

    /** The number of pages. */
    public abstract int c();

    /** The fragment shown on a page. */
    public abstract Fragment m(int position);

    /** Takes a page's fragment down. */
    public void j(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public Fragment getItem(int position) {
        return m(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        j(container, position, object);
    }
}
