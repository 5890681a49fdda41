/*
 * Declares a tree of dotted identifier constants. Each is made by calling branch on an earlier
 * constant with one more number string. Interface fields are implicitly public, static and final.
 * They initialize in declaration order, so every parent must be declared above the constants
 * branched from it. Callers read these as shared constants and never build them.
 */
package app.codec;

public interface AlgorithmOids {
    /**
     * Root of every constant in this interface, built directly from the full dotted string. It is
     * the only one not made through branch.
     */
    Version nistAlgorithms = new Version("2.16.840.1.101.3.4");
    /**
     * Parent of the sixteen hash constants below, which use the numbers 1 to 16 in order.
     */
    Version nistHashAlgorithms = nistAlgorithms.branch("2");

    Version hashAlgorithm1 = nistHashAlgorithms.branch("1");
    Version hashAlgorithm2 = nistHashAlgorithms.branch("2");
    Version hashAlgorithm3 = nistHashAlgorithms.branch("3");
    Version hashAlgorithm4 = nistHashAlgorithms.branch("4");
    Version hashAlgorithm5 = nistHashAlgorithms.branch("5");
    Version hashAlgorithm6 = nistHashAlgorithms.branch("6");
    Version hashAlgorithm7 = nistHashAlgorithms.branch("7");
    Version hashAlgorithm8 = nistHashAlgorithms.branch("8");
    Version hashAlgorithm9 = nistHashAlgorithms.branch("9");
    Version hashAlgorithm10 = nistHashAlgorithms.branch("10");
    Version hashAlgorithm11 = nistHashAlgorithms.branch("11");
    Version hashAlgorithm12 = nistHashAlgorithms.branch("12");
    Version hashAlgorithm13 = nistHashAlgorithms.branch("13");
    Version hashAlgorithm14 = nistHashAlgorithms.branch("14");
    Version hashAlgorithm15 = nistHashAlgorithms.branch("15");
    Version hashAlgorithm16 = nistHashAlgorithms.branch("16");

    /**
     * The signature constants and the key-wrap constants below both branch from this one parent,
     * so they share one prefix and differ only in the last number.
     */
    Version signatureAlgorithms = nistAlgorithms.branch("1");
    Version signatureAlgorithm1 = signatureAlgorithms.branch("1");
    Version signatureAlgorithm2 = signatureAlgorithms.branch("2");
    Version signatureAlgorithm3 = signatureAlgorithms.branch("3");
    Version signatureAlgorithm4 = signatureAlgorithms.branch("4");
    Version signatureAlgorithm5 = signatureAlgorithms.branch("5");
    Version signatureAlgorithm6 = signatureAlgorithms.branch("6");
    Version signatureAlgorithm7 = signatureAlgorithms.branch("7");
    Version signatureAlgorithm8 = signatureAlgorithms.branch("8");
    /**
     * The numbering jumps from 8 to 21 here. The gap is kept as declared, so the names follow the
     * last number string rather than a running count.
     */
    Version signatureAlgorithm21 = signatureAlgorithms.branch("21");
    Version signatureAlgorithm22 = signatureAlgorithms.branch("22");
    Version signatureAlgorithm23 = signatureAlgorithms.branch("23");
    Version signatureAlgorithm24 = signatureAlgorithms.branch("24");
    Version signatureAlgorithm25 = signatureAlgorithms.branch("25");
    Version signatureAlgorithm26 = signatureAlgorithms.branch("26");
    Version signatureAlgorithm27 = signatureAlgorithms.branch("27");
    Version signatureAlgorithm28 = signatureAlgorithms.branch("28");

    /**
     * Key-wrap constants take the numbers 41 to 48 under the same parent as the signature
     * constants.
     */
    Version keyWrapAlgorithm41 = signatureAlgorithms.branch("41");
    Version keyWrapAlgorithm42 = signatureAlgorithms.branch("42");
    Version keyWrapAlgorithm43 = signatureAlgorithms.branch("43");
    Version keyWrapAlgorithm44 = signatureAlgorithms.branch("44");
    Version keyWrapAlgorithm45 = signatureAlgorithms.branch("45");
    Version keyWrapAlgorithm46 = signatureAlgorithms.branch("46");
    Version keyWrapAlgorithm47 = signatureAlgorithms.branch("47");
    Version keyWrapAlgorithm48 = signatureAlgorithms.branch("48");

    Version nistAesArc = nistAlgorithms.branch("3");
    /**
     * Both names refer to the same Version object, so the sixteen constants below branch from
     * nistAesArc.
     */
    Version nistAesRoot = nistAesArc;
    Version aesAlgorithm1 = nistAesRoot.branch("1");
    Version aesAlgorithm2 = nistAesRoot.branch("2");
    Version aesAlgorithm3 = nistAesRoot.branch("3");
    Version aesAlgorithm4 = nistAesRoot.branch("4");
    Version aesAlgorithm5 = nistAesRoot.branch("5");
    Version aesAlgorithm6 = nistAesRoot.branch("6");
    Version aesAlgorithm7 = nistAesRoot.branch("7");
    Version aesAlgorithm8 = nistAesRoot.branch("8");
    Version aesAlgorithm9 = nistAesRoot.branch("9");
    Version aesAlgorithm10 = nistAesRoot.branch("10");
    Version aesAlgorithm11 = nistAesRoot.branch("11");
    Version aesAlgorithm12 = nistAesRoot.branch("12");
    Version aesAlgorithm13 = nistAesRoot.branch("13");
    Version aesAlgorithm14 = nistAesRoot.branch("14");
    Version aesAlgorithm15 = nistAesRoot.branch("15");
    Version aesAlgorithm16 = nistAesRoot.branch("16");
}
