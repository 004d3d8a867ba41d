/*
 * Holds one page of DiseaseDetailInfo records, along with the current page, the page count, size,
 * total and prev/next flags.
 */
package net.allerex.zaomeng.doctor.bean

data class DiseaseLeaveBean(
    var current: Int,
    var next: Boolean,
    var pages: Int,
    var prev: Boolean,
    var records: List<DiseaseDetailInfo>,
    var size: Int,
    var total: Int
)
