// Stand-in for the IDE's Compose UI kit (Jewel): the selection of a list.
package org.jetbrains.jewel.foundation.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class SelectableLazyListState {
  var selectedKeys: Set<Any> by mutableStateOf(emptySet())
}

@Composable
fun rememberSelectableLazyListState(): SelectableLazyListState = remember { SelectableLazyListState() }
