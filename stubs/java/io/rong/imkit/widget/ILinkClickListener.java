// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: hears a tap on a link.
package io.rong.imkit.widget;

public interface ILinkClickListener {
    /** true when the link was handled. */
    boolean onLinkClick(String link);
}
