/*
 * The three tabs of the courseware manager.
 */
package com.baijiayun.liveuibase.widgets.courseware.models

enum class TabState { DocFile, CloudFile, HomeworkFile }
