// Stand-in for the Melsadex Ad Manager mediation adapter (the adapter's base and native mapper are in
// the tree; this class is not). Its class keys the Melsadex network extras of an ad request.
package tv.melsadex.adapter.admob

internal class MelsadexAdapter : MelsadexContextAdapter()
