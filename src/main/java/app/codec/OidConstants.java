/*
 * Object identifier constants: eleven under arc 1.3.14.3.2 and one under 1.3.14.7.2.1.1, each
 * wrapped in a Version. As interface fields they are implicitly public, static and final.
 */
package app.codec;

public interface OidConstants {
    Version oidAlgorithm2_2 = new Version("1.3.14.3.2.2");
    Version oidAlgorithm2_3 = new Version("1.3.14.3.2.3");
    Version oidAlgorithm2_4 = new Version("1.3.14.3.2.4");
    Version oidAlgorithm2_6 = new Version("1.3.14.3.2.6");
    Version oidAlgorithm2_7 = new Version("1.3.14.3.2.7");
    Version oidAlgorithm2_8 = new Version("1.3.14.3.2.8");
    Version oidAlgorithm2_9 = new Version("1.3.14.3.2.9");
    Version oidAlgorithm2_17 = new Version("1.3.14.3.2.17");
    Version oidAlgorithm2_26 = new Version("1.3.14.3.2.26");
    Version oidAlgorithm2_27 = new Version("1.3.14.3.2.27");
    Version oidAlgorithm2_29 = new Version("1.3.14.3.2.29");
    Version oidAlgorithm7_2_1_1 = new Version("1.3.14.7.2.1.1");
}
