// Stand-in for an SVG library interface with no members called.
package com.horcrux.svg

interface c_2
