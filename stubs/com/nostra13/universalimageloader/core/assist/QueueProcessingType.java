// Stand-in for the repackaged image loader's assist.QueueProcessingType (com.nostra13.universalimageloader, with
// the member names ImageDisplayer uses): the order in which queued load tasks run.
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
