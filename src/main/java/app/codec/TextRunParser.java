package app.codec;

import java.util.ArrayList;

final class TextRunParser {
    private ArrayList results = new ArrayList();
    private TokenScanner lexer = new TokenScanner();


    private ContextProvider fontProvider;

    public TextRunParser(ContextProvider contextProvider) {
        fontProvider = contextProvider;
    }

    public final ArrayList parse(TextSource textSource) throws Exception {
        TextRunParser inner = new TextRunParser(fontProvider);
        inner.lexer.setInput(textSource.getText());
        while (inner.lexer.nextToken()) {
            Font font = textSource.getSettings().createWriter();
            TextBoundaryIterator nodeList = new ProxiedSource(inner.lexer.getToken(), font);
            while (nodeList.moveNext()) {
                String text = nodeList.getText();
                FontDescriptor fontDescriptor = nodeList.isMatchOf() ? inner.fontProvider.getSource().getRules().lookup(nodeList.getCurrentRule(), text.charAt(0)) : null;
                Font family = textSource.getSettings().createWriter();
                if (fontDescriptor != null) {
                    family = new Font(family.getSize(), family.getStyle(), fontDescriptor);
                }
                int tokenType = inner.lexer.getTokenType();
                ShapeBase wordRun;
                if (tokenType == 0 || tokenType == 1 || tokenType == 3) {
                    wordRun = new TextShape(textSource, family, text, inner.lexer.getTokenType());
                } else if (tokenType == 2) {
                    wordRun = new SpaceToken(textSource, family, inner.lexer.getTokenType());
                } else {
                    throw new IllegalArgumentException();
                }
                Lists.addAndGetIndex(inner.results, wordRun);
            }
        }
        return inner.results;
    }
}
