/*
 * Writes a trace line for each bean created by the application once initialization finishes, and
 * returns every bean unchanged.
 */
package it.calvino.cpd.bean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * Log bean creation.
 *
 */
public class LogBeanPostProcessor implements BeanPostProcessor {

    private static final Logger log = LoggerFactory.getLogger(LogBeanPostProcessor.class);

    private static final String IT_CALVINO_CPD = "it.calvino.cpd";

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Checking the level first skips the class and package lookups when trace logging is off.
        if (log.isTraceEnabled()) {
            Class<? extends Object> clazz = bean.getClass();
            Package pkg = clazz.getPackage();
            // Since && binds tighter than ||, a bean matches when its package starts with the
            // prefix, or when its bean name does, even if getPackage returned null.
            if (pkg != null && pkg.getName().startsWith(IT_CALVINO_CPD) || beanName.startsWith(IT_CALVINO_CPD)) {
                log.trace(String.format("Bean %s created", clazz.getSimpleName()));
            }
        }
        return bean;
    }
}
