package com.baijiayun.liveuibase.toolbox.rollcall

enum class RollCallStatus { None, Start, CoolDown }
