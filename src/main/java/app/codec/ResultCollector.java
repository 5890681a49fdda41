/*
 * Gathers parameter sets from the items of several lists, either through the static collect or as
 * a background task whose doWork stores them for getResults.
 */
package app.codec;

import java.util.ArrayList;

final class ResultCollector extends BackgroundTask {
	private static ParamSet[] EMPTY_RESULTS = new ParamSet[0];
	
    private ListBase[] sources;
    private ParamSet[] results;

    ResultCollector(ListBase[] arrayllist) {
        // Starts empty, so calling getResults before doWork gives an empty array rather than null.
        this.results = EMPTY_RESULTS;
        this.sources = arrayllist;
    }
    
    static ParamSet[] collect(ListBase[] arrayllist) {
        try {
            ArrayList<ParamSet> arraylist = new ArrayList<>();
            TrueTypeSubsetter2 trueTypeSubsetter = new TrueTypeSubsetter2();
            for (ListBase object : arrayllist) {
                for (Object source : object.getItems())
                    trueTypeSubsetter.collectFontInfos(arraylist, (Source) source, object);
            }
            return Lists.toTypedArray(arraylist, ParamSet.class);
        } catch (Exception exception) {
            // Any exception, including an item that is not a Source, discards the partial results.
            return EMPTY_RESULTS;
        }
    }

    @Override
    protected final void doWork() {
        results = collect(sources);
    }

    final ParamSet[] getResults() {
        return results;
    }
}
