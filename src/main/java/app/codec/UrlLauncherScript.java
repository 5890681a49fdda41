/*
 * Builds a script that calls app.launchURL with the resolved URI and true.
 */
package app.codec;

final class UrlLauncherScript extends JavaScriptAction
{
	UrlLauncherScript(String url, boolean uriFromPath)
	{
		this.setScript(StringUtils4.format("app.launchURL(\"{0}\", {1});",
				UriAction.resolveUri(url, uriFromPath), "true"));
	}
}
