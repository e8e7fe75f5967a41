/* Stand-in of the maker's base module: ids of the preset sign sources. */
package kd.wtc.wtbs.common.predata.wtbd;

public interface PreDataSignSource {

    Long PD_1010_S = 1010L;
}
