// Stand-in for florent37's ViewAnimator (not served here): the app only declares a field of this
// type, so it is an empty class.
package com.github.florent37.viewanimator;

public class ViewAnimator {
}
