/*
 * Builds a chain of object identifiers, each branched from the previous one, ending in six
 * numbered children of the deepest branch.
 */
package app.codec;

public interface OidConstants2 {

    Version rootOid = new Version("0.4.0.127.0.7");
    Version baseOid = rootOid.branch("1.1");
    Version branchOid = baseOid.branch("4.1");

    final Version oid1 = branchOid.branch("1");
    final Version oid2 = branchOid.branch("2");
    final Version oid3 = branchOid.branch("3");
    final Version oid4 = branchOid.branch("4");
    final Version oid5 = branchOid.branch("5");
    final Version oid6 = branchOid.branch("6");
}
