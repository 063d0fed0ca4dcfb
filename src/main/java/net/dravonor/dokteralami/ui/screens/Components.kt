package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.dravonor.dokteralami.ui.theme.Cream
import net.dravonor.dokteralami.ui.theme.Cream2
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft

/** A titled, vertically scrolling column: the frame of every tab. */
@Composable
fun TabScroll(modifier: Modifier = Modifier, title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Cream)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(title, color = ForestDeep, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

/** A pill that shows whether it is selected: filled forest when on, white when off. */
@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (selected) Color.White else Forest,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (selected) Forest else Color.White)
            .border(1.dp, Forest.copy(alpha = 0.3f), RoundedCornerShape(999.dp))
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

@Composable
fun SoftCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White)
            .padding(16.dp),
        content = content,
    )
}

/** The standing notice that the app is neither a diagnosis nor a doctor. */
@Composable
fun DisclaimerBanner() {
    Text(
        "Dokter Alami bukan diagnosis dan bukan dokter. Jika gejala berat atau darurat, hubungi tenaga kesehatan.",
        color = InkSoft,
        fontSize = 12.sp,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Cream2)
            .padding(12.dp),
    )
}

@Composable
fun PrimaryButton(label: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = Forest, contentColor = Color.White),
    ) {
        Text(label, fontWeight = FontWeight.SemiBold)
    }
}

/** A score of 1..5 as five chips; 0 means not answered yet, so none is selected. */
@Composable
fun ScoreRow(label: String, value: Int, onChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = ForestDeep, fontSize = 14.sp, modifier = Modifier.weight(1f))
        (1..5).forEach { score -> Chip("$score", value == score) { onChange(score) } }
    }
}
