/*
 * Stand-in for JBoss Seam's org.jboss.seam.annotations.Name, which no registry serves. It only
 * lets the server beans in alnenor.sync.seam.bean compile and keep their component names; nothing
 * here registers components.
 */
package org.jboss.seam.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The component name of a bean, e.g. {@code @Name("agency")}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Name {
    /**
     * @return the component name
     */
    String value();
}
