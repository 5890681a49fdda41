package app.codec;

public interface OidConstants2 {

    ObjectIdentifier rootOid = new ObjectIdentifier("0.4.0.127.0.7");
    ObjectIdentifier baseOid = rootOid.branch("1.1");
    /**
     * The six constants below extend this branch and differ only in their final arc.
     */
    ObjectIdentifier branchOid = baseOid.branch("4.1");

    final ObjectIdentifier oid1 = branchOid.branch("1");
    final ObjectIdentifier oid2 = branchOid.branch("2");
    final ObjectIdentifier oid3 = branchOid.branch("3");
    final ObjectIdentifier oid4 = branchOid.branch("4");
    final ObjectIdentifier oid5 = branchOid.branch("5");
    final ObjectIdentifier oid6 = branchOid.branch("6");
}
