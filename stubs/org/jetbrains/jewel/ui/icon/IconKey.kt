// Stand-in for the IDE's Compose UI kit (Jewel): names an icon image by its resource path.
package org.jetbrains.jewel.ui.icon

class IconKey(val path: String)
