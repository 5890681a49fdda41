package app.codec;

import java.util.Map;

final class ResourcePart extends PdfDocumentBase {
    private OpcPart pagePart;
    private Options imageSet;
    private ZipPackage zipPackage;


    final void setImageSet(Options imageSet) {
        this.imageSet = imageSet;
    }

    ResourcePart(ZipPackage zipPackage, int jpegQuality, Reporter reporter, boolean openXps) {
        super("/Resources", jpegQuality, reporter, openXps);
        this.zipPackage = zipPackage;
    }

    final void writeResources() throws Exception {
        for (Map.Entry entry : (Iterable<Map.Entry>) getFontCache()) {
            zipPackage.getParts().add(FontObfuscator.obfuscateFont((PdfSerializer) entry.getValue(), (String) entry.getKey()));
        }
        for (int i = 0; i < getCompressedCache().getCount(); ++i) {
            String contentType;
            PartEntry entry = (PartEntry) getCompressedCache().get(i);
            // The content type follows the detected format code: 5 gives image/jpeg, 8 gives
            // image/tiff and 6 gives image/png. Any other code stops the whole write with
            // IllegalStateException, and parts already added stay in the package.
            switch (ImageFormatUtils.detectFormatCode(entry.getData())) {
                case 5: {
                    contentType = "image/jpeg";
                    break;
                }
                case 8: {
                    contentType = "image/tiff";
                    break;
                }
                case 6: {
                    contentType = "image/png";
                    break;
                }
                default: {
                    throw new IllegalStateException("Unexpected image type.");
                }
            }
            OpcPart imagePart = new OpcPart(entry.getName(), contentType);
            imagePart.getSource().write(entry.getData(), 0, entry.getData().length);
            zipPackage.getParts().add(imagePart);
        }
    }

    @Override
    final String fontKey(FontDescriptor fontDescriptor) throws Exception {
        String fontKey = super.fontKey(fontDescriptor);
        // The page relationship is recorded after the base class resolves the key, so the current
        // page refers to each font it uses.
        pagePart.getRelationships().getOrAddRelationshipId(this.getEncoding().getRelationshipType(), fontKey, false);
        return fontKey;
    }

    final Options getImageSet() {
        return imageSet;
    }

    final OpcPart getPagePart() {
        return pagePart;
    }

    @Override
    final PartEntry getCompressed(byte[] imageData, BoundingBox boundingBox) throws Exception {
        PartEntry compressed = super.getCompressed(imageData, boundingBox);
        pagePart.getRelationships().getOrAddRelationshipId(this.getEncoding().getRelationshipType(), compressed.getName(), false);
        return compressed;
    }

    final void createPage(int index) throws Exception {
        // The page index goes straight into the part name, so index 3 gives
        // /Documents/1/Pages/3.fpage; the new part replaces the previous page as the target for
        // relationships.
        OpcPart pagePart = new OpcPart(StringUtils4.format("/Documents/1/Pages/{0}.fpage", index), "application/vnd.ms-package.xps-fixedpage+xml");
        zipPackage.getParts().add(pagePart);
        this.pagePart = pagePart;
    }

    @Override
    final boolean isEmbeddedObfuscated() {
        return true;
    }
}
