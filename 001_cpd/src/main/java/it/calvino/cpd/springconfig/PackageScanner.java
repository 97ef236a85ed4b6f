/*
 * Lazy Spring configuration that scans packages matching it.calvino.cpd.**.components, plus this
 * class's own package, for components.
 */
package it.calvino.cpd.springconfig;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
@Lazy
@ComponentScan(basePackages = { "it.calvino.cpd.**.components" }, basePackageClasses = PackageScanner.class)
public class PackageScanner {
}
