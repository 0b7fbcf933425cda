/* Stand-in for SVGAPlayer's SVGADynamicEntity (outside code): the per-use overrides of an
 * animation, none here. */
package com.opensource.svgaplayer

class SVGADynamicEntity
