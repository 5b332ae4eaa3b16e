// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's emoji rendering. The
// system font draws emoji itself, so the text stays as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input;
    }
}
