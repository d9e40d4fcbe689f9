// Stand-in for the single-tap listener of Intensify Image (me.kareluo.intensify:image), which the
// Maven registry does not serve; d_2 and a are the names the app's build gives the listener and
// its method. inside says whether the tap fell on the picture.
package me.kareluo.intensify.image;

public interface d_2 {
    void a(boolean inside);
}
