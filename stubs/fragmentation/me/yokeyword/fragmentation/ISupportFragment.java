// Stands in for Fragmentation's ISupportFragment: a fragment that SupportActivity can load, show, hide and ask about back presses.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /**
     * @return true when the fragment has handled the back press itself.
     */
    boolean onBackPressedSupport();
}
