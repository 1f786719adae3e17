// Stand-in for the repackaged image loader's assist.LoadedFrom (com.nostra13.universalimageloader, with the
// member names ImageDisplayer uses): where a displayed bitmap came from.
package com.nostra13.universalimageloader.core.assist;

public enum LoadedFrom {
    MEMORY_CACHE
}
