/*
 * Supplies fixed OpenXPS package URIs through the Formatter getters, one constant per getter. The
 * mapping from getter to URI is set by the code, not by the getter names: getStart gives the
 * required-resource type, for example.
 */
package app.codec;

public final class OxpsNamespaces2 extends Formatter {
   @Override
   public final String getStart() {
      return "http://schemas.openxps.org/oxps/v1.0/required-resource";
   }

   @Override
   public final String getEnd() {
      return "http://schemas.openxps.org/oxps/v1.0/fixedrepresentation";
   }

   @Override
   public final String getSeparator() {
      return "http://schemas.openxps.org/oxps/v1.0/restricted-font";
   }

   @Override
   public final String getSignatureDefinitions() {
      return "http://schemas.openxps.org/oxps/v1.0/signature-definitions";
   }

   @Override
   public final String getKey() {
      return "http://schemas.openxps.org/oxps/v1.0/printticket";
   }

   @Override
   public final String getPrefix() {
      return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
   }

   @Override
   public final String getSuffix() {
      // Unlike the others, this URI comes from the package relationships namespace rather than the
      // OXPS one.
      return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
   }
}
