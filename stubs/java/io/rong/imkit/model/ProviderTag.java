// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: names the content type an item
// provider draws.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /**
     * Only messageContent and showReadState exist here, while the kit's annotation also offers
     * attributes such as showPortrait, centerInHorizontal and hide.
     */
    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;
}
